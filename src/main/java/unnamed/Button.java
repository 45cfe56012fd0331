/*
 * Draws a positioned image that can cycle through up to three animation frames, and tests whether
 * a point falls inside it. setImages loads the images and fixes the size that hit testing and
 * rotation use. advanceFrame, called once per tick, moves the frame index, and draw shows the
 * current frame while animating and the static image otherwise.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Button extends Element
{
	private Vector frames = new Vector();
	private ImageSprite staticImage;
	public int frameIndex = 0;
	private int frameCountdown = 4;
	int frameDelay = 4;
	private float originX;
	private float halfWidth;
	private float halfHeight;
	private float offsetX;
	private float offsetY;
	public float rotation;
	public float opacity;
	public boolean stopAtEnd;
	public boolean animating;

	Button()
	{
	}

	public Button(float x, float y)
	{
		this.x = x;
		this.y = y;
		this.originX = 0.0F;
		this.rotation = 0.0F;
		this.offsetX = 0.0F;
		this.offsetY = 0.0F;
		this.scaleX = 0.0F;
		this.scaleY = 0.0F;
		this.animating = true;
		this.opacity = 255.0F;
		this.stopAtEnd = false;
		this.frameDelay = 4;
	}

	/**
	 * Each frame lasts frameDelay calls: with a delay of 4 and three frames, the index goes 0, 1,
	 * 2, 0, changing every fourth call. With stopAtEnd, the last frame's expiry clears animating,
	 * so draw falls back to the static image. A delay of zero or less never brings the countdown
	 * back to zero, so the frame stops changing.
	 */
	public final void advanceFrame()
	{
		if (this.animating && this.frames.size() > 0)
		{
			--this.frameCountdown;
			if (this.frameCountdown == 0)
			{
				if (this.stopAtEnd && this.frameIndex == this.frames.size() - 1)
				{
					this.animating = false;
				}
				else
				{
					this.frameIndex = ++this.frameIndex % this.frames.size();
				}

				this.frameCountdown = this.frameDelay;
			}

		}
	}

	public final void draw(Graphics g)
	{
		// Opacity goes through the static image's alpha and is reset to opaque after drawing. An
		// opacity of 0 makes ImageSprite skip that image.
		if (this.opacity != 255.0F)
		{
			this.staticImage.setColor(255.0F, 255.0F, 255.0F, this.opacity);
		}

		float centerX;
		float centerY;
		if (this.rotation != 0.0F)
		{
			centerX = this.x + this.offsetX + this.halfWidth;
			centerY = this.y + this.offsetY + this.halfHeight;
			this.staticImage.setRotationCenter(this.width / 2.0F, this.height / 2.0F);
			this.staticImage.setRotation(this.rotation);
			if (this.animating && this.frames.size() != 0)
			{
				((ImageSprite)this.frames.elementAt(this.frameIndex)).draw(g, centerX - this.halfWidth, centerY - this.halfHeight);
			}
			else
			{
				this.staticImage.draw(g, centerX - this.halfWidth, centerY - this.halfHeight);
			}
		}
		else if (this.animating && this.frames.size() != 0)
		{
			((ImageSprite)this.frames.elementAt(this.frameIndex)).draw(g, this.x, this.y);
		}
		else
		{
			this.staticImage.draw(g, this.x, this.y);
		}

		if (this.opacity != 255.0F)
		{
			this.staticImage.setColor(255.0F, 255.0F, 255.0F, 255.0F);
		}

	}

	public final void setImage(String path)
	{
		this.setImages(path, "", "", "");
	}

	/**
	 * Each non-empty path costs one loading tick. The size comes from the static image, then from
	 * the first frame if there is one; the second and third frames never change it.
	 */
	public final void setImages(String staticPath, String framePath1, String framePath2, String framePath3)
	{
		if (staticPath != "")
		{
			MainScreen.getInstance().loadingTick();
			this.staticImage = TextFactory.create(staticPath);
			this.width = this.staticImage.getX();
			this.height = this.staticImage.getY();
		}

		ImageSprite frame;
		if (framePath1 != "")
		{
			MainScreen.getInstance().loadingTick();
			frame = TextFactory.create(framePath1);
			this.frames.addElement(frame);
			this.width = frame.getX();
			this.height = frame.getY();
		}

		if (framePath2 != "")
		{
			MainScreen.getInstance().loadingTick();
			frame = TextFactory.create(framePath2);
			this.frames.addElement(frame);
		}

		if (framePath3 != "")
		{
			MainScreen.getInstance().loadingTick();
			frame = TextFactory.create(framePath3);
			this.frames.addElement(frame);
		}

		this.halfWidth = this.width / 2.0F;
		this.halfHeight = this.height / 2.0F;
	}

	/**
	 * Edges count as inside: with x 5 and width 60, px 65 hits and px 66 misses.
	 */
	public final boolean hitTest(float px, float py)
	{
		float margin = 0.0F;
		return this.x <= px && this.x + this.width + margin >= px && this.y <= py && this.y + this.height + margin >= py;
	}
}
