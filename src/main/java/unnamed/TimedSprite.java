package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimedSprite extends ToolbarButton {

	/**
	 * Both arguments are ignored; x is always 0.
	 */
	TimedSprite(int type, int column) {
		super(0, 0);
		this.x = 0.0f;
	}

	final void load(String imagePath, String alternatePath) {
		super.load(imagePath);
		MainScreen.getInstance().loadingTick();
		this.alternateImage = TextFactory.create(alternatePath);
	}

	/**
	 * The pressed overlay is drawn underneath. The alternate image shows on screen id 1, otherwise
	 * the static image.
	 */
	final void paint(Graphics g) {
		if (this.pressTimer > 0.0f) {
			MainScreen.getInstance().toolbar.tapImage.draw(g, this.x,
					this.y);
		}
		if (MainScreen.getInstance().getScreenId() == 1) {
			this.alternateImage.draw(g, this.x, this.y);
		} else {
			this.image.draw(g, this.x, this.y);
		}
	}

	private ImageSprite alternateImage;
}
