/*
 * Non-interactive base screen with an empty paint; its fire key becomes a tap at x 0, 65 pixels
 * above the bottom of the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Screen {
	int mode;
	Bait bait;
	float time;
	long startTime;
	boolean active;

	MenuScreen() {
		this.active = false;
	}

	public void paint(Graphics g) {
	}

	public final boolean handleKey(int key) {
		boolean consumed = false;
		if (Screen.isFireKey(key)) {
			consumed = true;
			this.pointerTapped(0,
					MainScreen.getInstance().screenHeight - 65);
		}
		return consumed;
	}

	public final boolean isInteractive() {
		return false;
	}
}
