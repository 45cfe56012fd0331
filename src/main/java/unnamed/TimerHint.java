/*
 * Draws a toolbar button for the hint countdown: the ready image when the countdown is zero or
 * less, and the remaining time as text. It keeps the last shown text and its width. When the text
 * changes, it removes the old string from mediumFont and adds the new one before measuring and
 * drawing it. loadImages has to run before paint, because paint uses the button image and
 * readyImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TimerHint extends ToolbarButton
{
	private ImageSprite readyImage;

	private ImageSprite advancedHintImage;

	private ImageSprite glow1;

	private ImageSprite glow2;

	private boolean shown = false;

	private int timerX;

	private int timerY;

	/**
	 * lastText starts empty, so a first paint with no time left finds no change and keeps
	 * textWidth at 0.
	 */
	private String lastText;

	private int textWidth;

	TimerHint(int type, int column)
	{
		super(3, 1);
		MainScreen.getText(179);
		lastText = "";
		textWidth = 0;
		x -= 5.0F;
	}

	final void loadImages(String imagePath, String readyImagePath)
	{
		super.load(imagePath);
		MainScreen.getInstance().loadingTick();
		readyImage = TextFactory.create(readyImagePath);
		MainScreen.getInstance().loadingTick();
		advancedHintImage = TextFactory.create("toolbar/hint_advanced.png");
		timerX = (int) x - 40;
		MainScreen.getInstance().loadingTick();
		glow1 = TextFactory.create("toolbar/hint_glow_01.png");
		MainScreen.getInstance().loadingTick();
		glow2 = TextFactory.create("toolbar/hint_glow_02.png");
		timerY = (int) y - 115;
	}

	final void paint(Graphics g)
	{
		super.paint(g);
		MainScreen game = MainScreen.getInstance();
		if (game.toolbar.hintCountdown <= 0)
		{
			readyImage.draw(g, x, y);
		}
		String timerText = "";
		if (game.toolbar.hintCountdown > 0)
		{
			// hintCountdown counts 20 ticks per second, so 1200 shows as "1:00" and 190 shows as
			// "0:09".
			int totalSeconds = game.toolbar.hintCountdown / 20;
			int seconds = totalSeconds % 60;
			int minutes = totalSeconds / 60;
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
		}
		// The font is only touched when the text changes. For example, countdowns of 1199 and 1181
		// both give "0:59", so the second paint skips the remove, add and measure steps.
		if (!timerText.equals(lastText))
		{
			game.mediumFont.remove(lastText);
			game.mediumFont.add(timerText);
			textWidth = MainScreen.instance.mediumFont
					.getEntryWidth(timerText);
			lastText = timerText;
		}
		// textWidth / 2 is integer division, so an odd width loses half a pixel before the
		// centring offset.
		int textX = (int) (x + width / 2.0F - textWidth / 2 + 2.0F);
		MainScreen.getInstance().mediumFont.setColorAlpha(48, 38, 25, 255);
		game.mediumFont.drawEntry(g, lastText, textX, y + height - 8.0F);
	}
}
