/*
 * Drives a single MainScreen. Each update builds a TouchEvent from the pointer statics in
 * ResourceManager and passes it on only when it differs from the last touch sent; it then passes
 * any pending key code and updates the screen. paint hands the Graphics straight to the
 * MainScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends ResourceManager {

	private TouchEvent lastTouch;
	private TouchEvent touch;
	private MainScreen mainScreen;

	GameScene() {
		this.lastTouch = new TouchEvent(1, -1, -1);
		this.touch = new TouchEvent(1, -1, -1);
		if (this.mainScreen == null) {
			this.mainScreen = new MainScreen();
		}
	}

	/**
	 * Resets both stored pointer ids to -1 if either differs.
	 */
	public final void start() {
		int firstPointerId = -1;
		int secondPointerId = -1;
		if (firstPointerId != pointerIds[0] || secondPointerId != pointerIds[1]) {
			int i = frameCount;
			pointerIds[0] = firstPointerId;
			pointerIds[1] = secondPointerId;
		}

	}

	public final void paint(Graphics g) {
		if (this.mainScreen != null) {
			this.mainScreen.paintScreen(g);
		}

	}

	public final void update() {
		boolean unchanged = false;
		if (this.mainScreen != null) {
			// Touch action 2 means dragging, 1 means held, and 4 means released or idle.
			int touchAction = pointerDragging ? 2 : (pointerHeld ? 1 : 4);
			this.touch.set(touchAction, pointerY, pointerX);
			// true when the touch state is the same as last frame
			unchanged = !(this.touch.action != this.lastTouch.action
					|| (this.touch.x - this.lastTouch.x) != 0.0D
					|| (this.touch.y - this.lastTouch.y) != 0.0D);

			// Only a changed touch state reaches the MainScreen, and it then becomes the new last touch
			// state.
			if (!unchanged) {
				this.mainScreen.acceptsTarget(this.touch);
				this.lastTouch.set(this.touch.action, this.touch.x, this.touch.y);
			}

			// A key reaches the screen only when a key code is pending.
			if (keyCode != 0) {
				this.mainScreen.acceptsKey(keyCode);
			}

			// Clearing here makes each key code reach the screen at most once.
			keyCode = 0;
			this.mainScreen.update();
		}
	}

	public static void prepare() {
	}

	/**
	 * Called from showNotify when the canvas comes back into view.
	 */
	public static void flush() {
		MainScreen.enableBoard();
	}
}
