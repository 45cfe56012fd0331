/*
 * Runs the game loop on a full-screen canvas with a 240x320 off-screen buffer. startGame loads the
 * record store and opens screen 0; after that, tick is called each frame: it advances the clock,
 * updates the scene, clears one-frame input, switches screens when one is pending, then draws the
 * buffer and repaints. The input callbacks write only into ResourceManager statics, and the scene
 * reads them on its next update. paint copies the buffer to the screen rotated, and paintSafe
 * keeps it from showing a buffer that is half drawn.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mcf.Application;

public final class GameCanvas extends Canvas {

	/**
	 * The one active scene; loadState stops it and replaces it on every screen switch.
	 */
	private static ResourceManager scene;
	public static boolean ready;
	private static long lastTime;
	private int drawX = 0;
	private int drawY = 0;
	private static Image buffer;

	private static Graphics bufferGraphics;
	/**
	 * False while drawFrame writes into the buffer, so paint skips that frame instead of copying a
	 * partial image.
	 */
	private static boolean paintSafe;

	public final void startGame() {
		this.setFullScreenMode(true);
		ResourceManager.loadRecordStore();
		// Setting a pending screen before loadState makes that call open screen 0.
		ResourceManager.pendingScreen = 0;
		// Seeds the clock so the first tick measures a small elapsed time.
		lastTime = System.currentTimeMillis();
		loadState();
		bufferGraphics = (buffer = Image.createImage(240, 320)).getGraphics();
		this.drawFrame(bufferGraphics);
		ResourceManager.clipBottom = ResourceManager.screenHeight - 1;
	}

	private static void loadState() {
		resetInput();
		ResourceManager.frameCount = 0;
		// Pending screen 6 ends the application: sound stops and no new scene is built.
		if (ResourceManager.pendingScreen == 6) {
			ResourceManager.stopSound();
			Application.destroyed = true;
		} else {
			// The old scene is stopped before the new one is created.
			if (scene != null) {
				scene.stop();
			}

			ResourceManager.currentScreenId = ResourceManager.pendingScreen;
			// -1 means no switch is pending; tick and keyPressed test for values of 0 or more.
			ResourceManager.pendingScreen = -1;
			scene = new GameScene();
			scene.start();
		}
	}

	public final void tick() {
		long currentTime = System.currentTimeMillis();
		// Elapsed time is clamped to 0..500 ms: a 2000 ms stall counts as 500, and a clock that
		// goes backwards counts as 0.
		int elapsed = (int) Math.max(0, Math.min(500L, currentTime - lastTime));
		lastTime = currentTime;
		ResourceManager.frameCount = ResourceManager.frameCount + 1;
		ResourceManager.gameTime += elapsed;
		scene.update();
		// One-frame input is cleared only after update, so each press or release that the scene
		// sees is not seen again next frame.
		ResourceManager.keyAction = 0;
		ResourceManager.pointerDown = false;
		ResourceManager.pointerUp = false;
		// Previous pointer position catches up, so the next frame's movement is measured from
		// here.
		ResourceManager.prevY = ResourceManager.pointerY;
		ResourceManager.prevX = ResourceManager.pointerX;
		// The switch comes after update and after the input reset, so the new scene first runs on
		// the next tick.
		if (ResourceManager.pendingScreen >= 0) {
			loadState();
		}

		if (!Application.paused) {
			if (ready) {
				if (buffer != null) {
					paintSafe = false;
					this.drawFrame(bufferGraphics);
					paintSafe = true;
				}

				// serviceRepaints waits for paint to finish, which keeps one paint per tick.
				this.repaint();
				this.serviceRepaints();
			}
		}
	}

	public final void paint(Graphics g) {
		try {
			if (buffer != null) {
				// Skips the copy while the buffer is being redrawn.
				if (!paintSafe) {
					return;
				}

				this.drawX = 0;
				this.drawY = 0;
				// the frame is drawn rotated by 90 degrees
				g.drawRegion(buffer, 0, 0, 240, 320, 5, 0, 0, 20);
				g.setColor(0xff0000);
			}

			return;
		} catch (Exception e) {
			return;
		}
	}

	private void drawFrame(Graphics g) {
		// Until sizeChanged sets a height, nothing is drawn while frameCount is at most 1.
		if (ResourceManager.screenHeight == 0) {
			if (ResourceManager.frameCount <= 1) {
				return;
			}

			ResourceManager.clipBottom = ResourceManager.screenHeight - 1;
		}

		// Clips the scene to the logical frame size.
		g.setClip(0, 0, ResourceManager.screenWidth, ResourceManager.screenHeight);
		g.setColor(0);
		if (scene != null) {
			scene.paint(g);
		}

		// After the scene paints, the clip is widened to the canvas height.
		g.setClip(0, 0, ResourceManager.screenWidth, this.getHeight());
		g.setColor(0xff0000);
	}

	public final void keyPressed(int keyCode) {
		// Presses are dropped while a switch is pending, since loadState is about to reset input.
		if (ResourceManager.pendingScreen >= 0) {
			return;
		}
		// Marks the latest input as a key, not a touch.
		ResourceManager.pointerEvent = false;
		ResourceManager.keyCode = keyCode;
		// keyAction lasts one frame; lastAction stays until keyReleased or resetInput.
		ResourceManager.lastAction = ResourceManager.keyAction = this.mapKey(keyCode);
		// Only UP, LEFT and RIGHT get held flags; they stay set until the matching release or
		// resetInput.
		if (ResourceManager.keyAction == UP) {
			ResourceManager.upHeld = true;
		}

		if (ResourceManager.keyAction == LEFT) {
			ResourceManager.leftHeld = true;
		}

		if (ResourceManager.keyAction == RIGHT) {
			ResourceManager.rightHeld = true;
		}

	}

	/**
	 * Turns a key code into an action. getGameAction comes first, and the rules below override it.
	 * For example, KEY_NUM1 keeps its own code, KEY_NUM2 becomes UP, and a code with no game
	 * action falls back to the raw code.
	 */
	private int mapKey(int keyCode) {
		int keyAction = 0;

		try {
			// A code with no game action can throw; the action then stays 0.
			keyAction = this.getGameAction(keyCode);
		} catch (Exception e) {
			;
		}

		// Digit, '*' and '#' keys keep their own codes, except '2', '8', '4', '6' and '5', which
		// become actions UP, DOWN, LEFT, RIGHT and FIRE.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_POUND || keyCode == KEY_STAR) {
			keyAction = keyCode;
		}

		if (keyCode == KEY_NUM2) {
			keyAction = UP;
		}

		if (keyCode == KEY_NUM8) {
			keyAction = DOWN;
		}

		if (keyCode == KEY_NUM4) {
			keyAction = LEFT;
		}

		if (keyCode == KEY_NUM6) {
			keyAction = RIGHT;
		}

		// Code -6 also yields FIRE.
		if (keyCode == KEY_NUM5 || keyCode == -6) {
			keyAction = FIRE;
		}

		if (keyCode == -6) {
			keyAction = FIRE;
		}

		// Code -7 is kept as action -7.
		if (keyCode != 0 && (keyCode == -7 || keyCode == 0)) {
			keyAction = -7;
		}

		// actionMap[i] pairs with extraKeyCodes[i]. A listed code forces that action, and the same
		// action from an unlisted code is cleared. With every entry null, nothing changes.
		int[] actionMap = new int[]{FIRE, LEFT, RIGHT, UP, DOWN};
		int[][] extraKeyCodes = new int[][]{null, null, null, null, null};

		for (int i = 0; i < extraKeyCodes.length; ++i) {
			int j;
			if (extraKeyCodes[i] != null) {
				for (j = 0; j < extraKeyCodes[i].length && keyCode != extraKeyCodes[i][j]; ++j) {
					;
				}

				if (j < extraKeyCodes[i].length) {
					keyAction = actionMap[i];
				} else if (keyAction == actionMap[i]) {
					keyAction = 0;
				}
			}
		}

		// Code 8 with no action gives 0, so it is ignored; any other code with no action is
		// returned unchanged.
		if (keyAction == 0 && keyCode == 8) {
			return 0;
		} else {
			return keyAction != 0 ? keyAction : keyCode;
		}
	}

	public final void keyReleased(int keyCode) {
		if (keyCode == 54564564) {
			this.keyPressed(54564564);
		}

		// The release goes through the same mapping as the press, so the matching held flag is
		// cleared.
		int keyAction = this.mapKey(keyCode);
		if (keyAction == UP) {
			ResourceManager.upHeld = false;
		}

		if (keyAction == LEFT) {
			ResourceManager.leftHeld = false;
		}

		if (keyAction == RIGHT) {
			ResourceManager.rightHeld = false;
		}

		ResourceManager.lastAction = 0;
	}

	/**
	 * Clears the held and pointer flags so nothing stays stuck across a screen switch or while the
	 * canvas is hidden; keyAction and keyCode are not touched.
	 */
	private static void resetInput() {
		ResourceManager.pointerDown = false;
		ResourceManager.pointerHeld = false;
		ResourceManager.pointerUp = false;
		ResourceManager.pointerDragging = false;
		ResourceManager.upHeld = false;
		ResourceManager.leftHeld = false;
		ResourceManager.rightHeld = false;
		ResourceManager.lastAction = 0;
	}

	public final void showNotify() {
		// Unpausing lets tick draw and repaint again.
		Application.paused = false;
		GameScene.flush();
	}

	public final void hideNotify() {
		Application.paused = true;
		ResourceManager.stopSound();
		// Held keys are cleared because their releases may arrive while the canvas is hidden.
		resetInput();
	}

	public final void pointerPressed(int x, int y) {

		ResourceManager.pointerEvent = true;
		// map touch coordinates onto the rotated frame
		x = 320 - x;
		// Previous, press and current positions all start at the touch point, so the first drag is
		// measured from where the press began.
		ResourceManager.prevY = y;
		ResourceManager.pressY = y;
		ResourceManager.pointerY = y;

		ResourceManager.prevX = x;
		ResourceManager.pressX = x;
		ResourceManager.pointerX = x;
		// pointerDown lasts one frame; pointerHeld lasts until release.
		ResourceManager.pointerDown = true;
		ResourceManager.pointerHeld = true;
		ResourceManager.pointerDragging = false;
	}

	public final void pointerDragged(int x, int y) {
		// Same mirroring as the press, e.g. x 300 becomes 20.
		x = 320 - x;
		ResourceManager.pointerY = y;

		ResourceManager.pointerX = x;
		ResourceManager.pointerDragging = true;
	}

	public final void pointerReleased(int x, int y) {
		x = 320 - x;
		ResourceManager.pointerY = y;

		ResourceManager.pointerX = x;

		// pointerUp lasts one frame; tick clears it after the next update.
		ResourceManager.pointerUp = true;
		ResourceManager.pointerHeld = false;
		ResourceManager.pointerDragging = false;
	}

	public final void sizeChanged(int width, int height) {
		int oldWidth = ResourceManager.screenWidth;

		// The frame is turned by 90 degrees, so its width is the screen's height.
		ResourceManager.screenWidth = height;
		ResourceManager.screenHeight = width;

		// Index of the last visible row.
		ResourceManager.clipBottom = ResourceManager.screenHeight - 1;
		// Only screen 2 is prepared again after a resize.
		if (ResourceManager.currentScreenId == 2) {
			GameScene.prepare();
		}

	}
}
