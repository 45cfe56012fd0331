/*
 * Axis-aligned float rectangle, built from floats or ints and hit-tested with integer points.
 */
package unnamed;

public final class Rect {

	public Rect() {
	}

	public Rect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(int x, int y, int width, int height) {
		this.x = (float) x;
		this.y = (float) y;
		this.width = (float) width;
		this.height = (float) height;
	}

	/**
	 * Edges count as inside: Rect(0, 0, 10, 10) contains (10, 10) but not (11, 10).
	 */
	public final boolean contains(int x, int y) {
		return x >= this.x && x <= this.x + this.width
				&& y >= this.y && y <= this.y + this.height;
	}

	public float x;
	public float y;
	public float width;
	public float height;
}
