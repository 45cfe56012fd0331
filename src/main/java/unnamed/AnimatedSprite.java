package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Element {

	private Vector frames = new Vector();

	private int frameIndex;

	/**
	 * Updates left until the next frame
	 */
	private int frameCountdown = 2;

	/**
	 * Direction of the ping-pong playback
	 */
	private boolean forward = true;

	boolean playing = true;

	/**
	 * Plays back and forth when set, else restarts at the first frame
	 */
	boolean pingPong = true;

	public AnimatedSprite(float x, float y) {
		frameIndex = 0;

		this.x = x;
		this.y = y;
	}

	/**
	 * A frame step happens on every second call. With pingPong set, three frames play
	 * 0,1,2,1,0,1,...; without it, 0,1,2,0,1,2. With pingPong set, at least two frames are needed.
	 */
	public final void advanceFrame() {
		if (!playing)
			return;

		if (--frameCountdown == 0) {
			frameIndex = forward ? frameIndex + 1 : frameIndex - 1;

			if (frameIndex < 0) {
				frameIndex = 1;
				forward = true;
			}
			else if (frameIndex == frames.size()) {
				if (pingPong) {
					forward = false;
					frameIndex = frames.size() - 2;
				} else {
					frameIndex = 0;
				}
			}

			frameCountdown = 2;
		}
	}

	/**
	 * Needs at least one loaded frame.
	 */
	public final void paintFrame(Graphics graphics) {
		((ImageSprite)frames.elementAt(frameIndex)).draw(graphics, x, y);
	}

	/**
	 * Loads up to four frames
	 */
	final void loadFrames(String path0, String path1, String path2, String path3) {
		// path4 becomes "", which is skipped, so a null or empty path3 loads three frames.
		loadFrames(path0, path1, path2, path3, "");
	}

	/**
	 * Loads up to five frames; the size is taken from the first one
	 */
	final void loadFrames(String path0, String path1, String path2, String path3, String path4) {
		ImageSprite firstFrame = null;

		if (path0 != null && path0.length() > 0) {
			MainScreen.getInstance().loadingTick();
			firstFrame = TextFactory.create(path0);
			frames.addElement(firstFrame);
		}
		if (path1 != null && path1.length() > 0) {
			MainScreen.getInstance().loadingTick();
			frames.addElement(TextFactory.create(path1));
		}
		if (path2 != null && path2.length() > 0) {
			MainScreen.getInstance().loadingTick();
			frames.addElement(TextFactory.create(path2));
		}
		if (path3 != null && path3.length() > 0) {
			MainScreen.getInstance().loadingTick();
			frames.addElement(TextFactory.create(path3));
		}
		if (path4 != null && path4.length() > 0) {
			MainScreen.getInstance().loadingTick();
			frames.addElement(TextFactory.create(path4));
		}		

		if (firstFrame != null) {
			width = firstFrame.getX();
			height = firstFrame.getY();
		}
	}
}
