package unnamed;

import java.util.Vector;

public final class ItemList {

	public Vector points;
	public boolean frozen;
	private Vector values;
	public Integer segmentIndex;
	public Float segmentFraction;

	public ItemList() {
		this.points = new Vector();
		this.frozen = false;
		this.values = new Vector();
		this.segmentIndex = new Integer(0);
		this.segmentFraction = new Float(0.0F);
	}

	public final void addPoint(Point2F point) {
		this.points.addElement(point);
		// values gains a single 0 only when the first point is added; later points add nothing to
		// it.
		if(this.points.size() <= 1) {
			this.values.addElement(new Float(0.0F));
		}

	}

	public final Point2F getPoint(int index) {
		return (Point2F)this.points.elementAt(index);
	}
}
