/*
 * Base for screen behaviors: builds one TextFactory on first request, and by default accepts no
 * touch event and no key.
 */
package unnamed;

public abstract class Behavior {

	private volatile int lock = 0;
	private TextFactory textFactory;

	public final TextFactory getTextFactory() {
		if (this.textFactory == null) {
			this.textFactory = new TextFactory();
		}
		return this.textFactory;
	}


	public boolean acceptsTarget(TouchEvent event) {
		return false;
	}

	public boolean acceptsKey(int key) {
		return false;
	}
}
