package unnamed;

import javax.microedition.lcdui.Graphics;

final class TimeDisplay extends ToolbarButton
{
	private ImageSprite background;

	TimeDisplay(int type, int column)
	{
		super(17, 2);
	}

	final void loadImages(String base, String bg)
	{
		super.load(base);
		MainScreen.getInstance().loadingTick();
		background = TextFactory.create(bg);
		x -= 3.0F;
	}

	final void paint(Graphics g)
	{
		super.paint(g);
		// The background shows only when the timer is exactly zero. Otherwise the countdown text
		// is drawn in its place.
		if (MainScreen.instance.boardView.moveTimer == 0)
		{
			background.draw(g, x, y);
		}
		else
		{
			// 20 ticks per second, so 1200 ticks shows as "1:00".
			int seconds = MainScreen.instance.boardView.moveTimer / 20;
			int mins = seconds / 60;
			int secs = seconds % 60;
			String timerStr;
			if (secs >= 10)
			{
				timerStr = new StringBuffer().append(mins).append(":")
						.append(secs).toString();
			}
			else
			{
				timerStr = new StringBuffer().append(mins).append(":0")
						.append(secs).toString();
			}
			// The width is measured again on every paint rather than kept.
			float tw = MainScreen.instance.mediumFont
					.getTextWidth(timerStr);
			MainScreen ms = MainScreen.getInstance();
			MainScreen.getInstance().mediumFont.setColorAlpha(48, 38, 25, 255);
			int tx = (int) (x + width / 2.0F - tw / 2.0F + 2.0F);
			ms.mediumFont.drawEntry(g, timerStr, tx, y + height - 8.0F);
		}
	}
}
