package unnamed;

import java.util.Vector;

public final class ItemList {

	public Vector items;
	public boolean dirty;
	private Vector values;
	public Integer count;
	public Float total;

	public ItemList() {
		this.items = new Vector();
		this.dirty = false;
		this.values = new Vector();
		this.count = new Integer(0);
		this.total = new Float(0.0F);
	}

	public final void addItem(Point2F point) {
		this.items.addElement(point);
		// values gains a single 0 only when the first item is added; later items add nothing to
		// it.
		if(this.items.size() <= 1) {
			this.values.addElement(new Float(0.0F));
		}

	}

	public final Point2F getItem(int index) {
		return (Point2F)this.items.elementAt(index);
	}
}
