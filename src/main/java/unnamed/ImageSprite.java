/*
 * Loads an image by path, keeps its pixel size in x and y, and draws it through ResourceManager
 * with a top-left anchor. Paths under "groups/" also load a small variant, which drawScaled uses
 * when the full image is wider than the requested width. Paths under "elements/" are drawn two
 * pixels right and one pixel down.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Transformable
{
	private int imageId;
	private int smallGroupImageId;
	private String path;
	private boolean isElement;

	public ImageSprite(String path)
	{
		this.path = path;
		this.isElement = path != null && path.startsWith("elements/");
		boolean isGroup = path != null && path.startsWith("groups/");
		this.imageId = GameUtils.getImageIndex(path);
		this.loadImage(this.imageId);
		if (isGroup)
		{
			// For "groups/a.png" the part from the first slash onward is kept, giving
			// "groups_small/a.png".
			this.smallGroupImageId = GameUtils.getImageIndex("groups_small" + path.substring(path.indexOf("/")));
			this.loadImage(this.smallGroupImageId);
		}
		else
		{
			this.smallGroupImageId = -1;
		}

	}

	private void loadImage(int id)
	{
		if (id >= 0)
		{
			Image image;
			// A missing image only logs, so x and y keep their earlier values.
			if ((image = ResourceManager.getImage(id)) == null)
			{
				DebugLog.logError("image null for " + this.path);
				return;
			}

			this.x = (float)image.getWidth();
			this.y = (float)image.getHeight();
		}
		else
		{
			DebugLog.logError("no id for " + this.path);
		}
	}

	public final void draw(Graphics g, float px, float py)
	{
		this.size[0] = px;
		this.size[1] = py;
		this.drawFrame(g, 0.0F);
	}

	public final void drawScaled(Graphics g, float px, float py, float targetWidth, float targetHeight)
	{
		this.size[0] = px;
		this.size[1] = py;
		this.scale[0] = targetWidth / this.x;
		this.scale[1] = targetHeight / this.y;
		this.drawFrame(g, targetWidth);
		this.scale[0] = 1.0F;
		this.scale[1] = 1.0F;
	}

	/**
	 * Nothing is drawn while alpha is exactly 0. Anchor 20 is Graphics.TOP | Graphics.LEFT.
	 */
	private void drawFrame(Graphics g, float maxWidth)
	{
		if (this.color == null || this.color.length <= 3 || this.color[3] != 0.0F)
		{
			if (this.imageId >= 0)
			{
				int drawX = (int)this.size[0];
				int drawY = (int)this.size[1];
				int shiftX = this.isElement ? 2 : 0;
				int shiftY = this.isElement ? 1 : 0;
				int id = this.imageId;
				// use the small group image when the full one is wider than requested
				if (this.smallGroupImageId >= 0 && maxWidth > 0.0F && ResourceManager.getImageWidth(this.imageId) > maxWidth)
				{
					id = this.smallGroupImageId;
				}

				ResourceManager.drawImage(g, id, drawX + shiftX, drawY + shiftY, 20);
			}
		}
	}
}
