package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scene that forwards touch and key changes to a MainScreen.
 */
public final class GameScene extends ResourceManager {

	private TouchEvent current;
	private TouchEvent target;
	private MainScreen renderer;

	GameScene() {
		this.current = new TouchEvent(1, -1, -1);
		this.target = new TouchEvent(1, -1, -1);
		if (this.renderer == null) {
			this.renderer = new MainScreen();
		}
	}

	public final void start() {
		int stateChanged = -1;
		int targetPreservedState = -1;
		if (stateChanged != pointerIds[0] || targetPreservedState != pointerIds[1]) {
			int i = frameCount;
			pointerIds[0] = stateChanged;
			pointerIds[1] = targetPreservedState;
		}

	}

	public final void paint(Graphics g) {
		if (this.renderer != null) {
			this.renderer.paintScreen(g);
		}

	}

	public final void update() {
		boolean stateChanged = false;
		if (this.renderer != null) {
			// 2 while dragging, 1 while held, 4 otherwise.
			int newTouchState = pointerDragging ? 2 : (pointerHeld ? 1 : 4);
			this.target.set(newTouchState, pointerY, pointerX);
			// true when the touch state is the same as last frame
			stateChanged = !(this.target.action != this.current.action
					|| (double) (this.target.x - this.current.x) != 0.0D
					|| (double) (this.target.y - this.current.y) != 0.0D);

			// Only a changed touch state reaches the renderer, and it then becomes the new current
			// state.
			if (!stateChanged) {
				this.renderer.acceptsTarget(this.target);
				this.current.set(this.target.action, this.target.x, this.target.y);
			}

			if (keyCode != 0) {
				this.renderer.acceptsKey(keyCode);
			}

			// Cleared after forwarding, so each key press is delivered only once.
			keyCode = 0;
			this.renderer.update();
		}
	}

	public static void prepare() {
	}

	public static void flush() {
		MainScreen.enableBoard();
	}
}
