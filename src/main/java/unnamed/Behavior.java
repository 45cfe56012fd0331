package unnamed;

public abstract class Behavior {

	private volatile int lock = 0;
	private TextFactory physics;

	public final TextFactory getBehaviour() {
		if (this.physics == null) {
			this.physics = new TextFactory();
		}
		return this.physics;
	}


	/**
	 * Both default to refusing the input; subclasses override them to handle it.
	 */
	public boolean acceptsTarget(TouchEvent t) {
		return false;
	}

	public boolean acceptsKey(int k) {
		return false;
	}
}
