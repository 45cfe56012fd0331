/*
 * Draws a toolbar button that shows the ready image when the toolbar's shared hintCountdown is
 * zero, and otherwise the remaining time as minutes:seconds text. loadImages has to run before
 * paint, because paint uses both the button image and readyImage that it loads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TimeDisplay extends ToolbarButton
{
	private ImageSprite readyImage;

	TimeDisplay(int type, int column)
	{
		super(17, 2);
	}

	final void loadImages(String imagePath, String readyImagePath)
	{
		super.load(imagePath);
		MainScreen.getInstance().loadingTick();
		readyImage = TextFactory.create(readyImagePath);
		// Moves the button 3 pixels left after both images are loaded.
		x -= 3.0F;
	}

	final void paint(Graphics g)
	{
		super.paint(g);
		// The ready image shows only when the timer is exactly zero. Otherwise the countdown text
		// is drawn in its place.
		if (MainScreen.instance.toolbar.hintCountdown == 0)
		{
			readyImage.draw(g, x, y);
		}
		else
		{
			// For example, a countdown of 750 gives 37 seconds, which shows as "0:37".
			int totalSeconds = MainScreen.instance.toolbar.hintCountdown / 20;
			int minutes = totalSeconds / 60;
			int seconds = totalSeconds % 60;
			String timerText;
			if (seconds >= 10)
			{
				timerText = new StringBuffer().append(minutes).append(":")
						.append(seconds).toString();
			}
			else
			{
				timerText = new StringBuffer().append(minutes).append(":0")
						.append(seconds).toString();
			}
			float textWidth = MainScreen.instance.mediumFont
					.getTextWidth(timerText);
			MainScreen game = MainScreen.getInstance();
			MainScreen.getInstance().mediumFont.setColorAlpha(48, 38, 25, 255);
			// Centres the text across the button's width and shifts it 2 pixels right. The text
			// sits 8 pixels above the button's bottom edge.
			int textX = (int) (x + width / 2.0F - textWidth / 2.0F + 2.0F);
			game.mediumFont.drawEntry(g, timerText, textX, y + height - 8.0F);
		}
	}
}
