package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImagePreview extends ToolbarButton
{

	ImagePreview(int type, int column)
	{
		super(6, 4);
	}

	final void paint(Graphics g)
	{
		super.paint(g);
		// Draws a badge with recipeLog.changeCount at the button's top-right corner.
		MainScreen.instance.spritePainter.paintBadge(g,
				MainScreen.instance.recipeLog.changeCount, x + width,
				y, 0.6F);
	}
}
