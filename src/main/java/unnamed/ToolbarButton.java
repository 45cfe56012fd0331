/*
 * Base toolbar button: it places itself by column along a shared bottom row, sizes itself from its
 * loaded image, and paints that image with a tap overlay and an optional badge. hitTest clears the
 * badge and sets pressTimer to 0.1. Each tick then takes off 0.05, so the tap overlay shows for
 * about two ticks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ToolbarButton extends Element
{
	int type;

	ImageSprite image;

	float pressTimer;

	public boolean badgeShown = false;

	public ToolbarButton(int type, int column)
	{
		int[] colX = { 8, 280, 52, 280, 102, 280, 148, 280, 192,
				280 };
		this.type = type;
		pressTimer = 0.0F;
		x = columnX(column);
		y = rowY();
		if (type == 16)
		{
			y += 2.0F;
		}
	}

	/**
	 * Columns are 36 pixels apart and centred across screenWidth, with column 5 moved 4 pixels
	 * left. For example, a width of 240 gives 12 + 5 * 36 - 4 = 188 for column 5.
	 */
	public static int columnX(int column)
	{
		return 0
				+ (MainScreen.getInstance().screenWidth - 216) / 2
				+ column
				* 36
				- (column == 5 ? 4 : 0);
	}

	/**
	 * For example, a screenHeight of 320 gives 284, or 279 on a tall screen.
	 */
	public static int rowY()
	{
		int top = MainScreen.getInstance().screenHeight - 40 + 4;
		if (MainScreen.instance.isTallScreen())
		{
			top -= 5;
		}
		return top;
	}

	/**
	 * Has to run before paint or hitTest, which need image, width and height.
	 */
	final void load(String imagePath)
	{
		MainScreen.getInstance().loadingTick();
		image = TextFactory.create(imagePath);
		width = image.getX();
		height = image.getY();
	}

	void paint(Graphics g)
	{
		if (pressTimer > 0.0F)
		{
			MainScreen.instance.toolbar.tapImage
					.draw(g, x, y);
		}
		image.draw(g, x, y);
		if (badgeShown)
		{
			MainScreen.getInstance().spritePainter.paintBadge(g, 1,
					x + width, y, 1.0F);
		}
	}

	final void tick()
	{
		if (pressTimer > 0.0F)
		{
			pressTimer -= 0.05F;
		}
	}

	final boolean hitTest(int touchX, int touchY)
	{
		// Bounds are inclusive on all four edges.
		if (touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height)
		{
			badgeShown = false;
			pressTimer = 0.1F;
			return true;
		}
		return false;
	}
}
