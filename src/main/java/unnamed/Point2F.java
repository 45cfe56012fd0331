/*
 * Mutable float point that starts at the origin unless coordinates are given.
 */
package unnamed;

public final class Point2F {

	public Point2F() {
		this.x = 0.0F;
		this.y = 0.0F;
	}

	public Point2F(float x, float y) {
		this.x = 0.0F;
		this.y = 0.0F;
		this.x = x;
		this.y = y;
	}

	public float x;
	public float y;
}
