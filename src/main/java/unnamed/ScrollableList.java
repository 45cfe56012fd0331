/*
 * Shows a window of text lines with a scrollbar beside it, scrolled by dragging or by steps.
 * During a drag, scrollDelta holds an offset that is not yet committed and sits on top of
 * scrollIndex. The calls go beginDrag, dragBy, endDrag, and endDrag folds the offset into
 * scrollIndex. clampScroll keeps the first shown line between 0 and the line count minus the
 * visible count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends TextSprite
{
	private int trackLength;
	private int visibleCount;
	private int scrollIndex;
	private int topPadding;
	private int dragStartY;
	private int scrollDelta;
	
	/**
	 * With trackLength 100 and lineHeight 12, eight lines fit, and the 4 pixels left over give a
	 * top padding of 2.
	 */
	public ScrollableList(int kind, String text, int maxWidth, int trackLength, int width, boolean wrap)
	{
		super(1, text, maxWidth, 0, false);
		this.trackLength = trackLength;
		this.visibleCount = trackLength / this.lineHeight;
		this.scrollIndex = 0;
		this.scrollDelta = 0;
		this.topPadding = (trackLength - this.visibleCount * this.lineHeight) / 2;
	}

	public final void paint(Graphics g, int left, int top)
	{
		if (this.lines != null)
		{
			int startY = top;
			int oldColor = g.getColor();
			int offsetX = 0;
			g.setColor(this.color);

			int first = this.scrollIndex + this.scrollDelta;
			int line;
			for (line = first; line < first + this.visibleCount && line < this.lines.length; ++line)
			{
				if (this.centered)
				{
					offsetX = (this.getWidth() - ResourceManager.measureText(this.lines[line], this.fontId)) / 2;
				}

				ResourceManager.drawText(g, this.lines[line], left + offsetX, top + this.topPadding, 20, this.fontId);
				top += this.lineHeight;
			}

			// scrollbar track, then the white thumb inside it
			g.fillRect(left + this.getWidth() + 4, startY, 4, this.trackLength);
			g.setColor(16777215);
			int thumbSize = (this.trackLength - 2) * this.visibleCount / this.lines.length;
			int thumbOffset = (this.trackLength - 2 - thumbSize) * first / Math.max(1, this.lines.length - this.visibleCount);
			g.fillRect(left + this.getWidth() + 5, startY + 1 + thumbOffset, 2, thumbSize);
			g.setColor(oldColor);
		}
	}

	public final void beginDrag(int y)
	{
		if (this.lines != null)
		{
			this.dragStartY = y;
			this.scrollDelta = 0;
			this.clampScroll();
		}
	}

	public final void dragBy(int y)
	{
		if (this.lines != null)
		{
			// Dragging up 30 pixels with lineHeight 12 moves 60/12 = 5 lines forward, because the
			// factor 2 doubles the drag distance.
			this.scrollDelta = 2 * (this.dragStartY - y) / this.lineHeight;
			this.clampScroll();
		}
	}

	public final void endDrag(int y)
	{
		if (this.lines != null)
		{
			this.scrollDelta = 2 * (this.dragStartY - y) / this.lineHeight;
			this.clampScroll();
			this.scrollIndex += this.scrollDelta;
			this.scrollDelta = 0;
			this.clampScroll();
		}
	}

	private void clampScroll()
	{
		if (this.lines != null)
		{
			if (this.scrollIndex + this.scrollDelta < 0)
			{
				this.scrollDelta = -this.scrollIndex;
			}

			if (this.scrollIndex + this.scrollDelta > this.lines.length - this.visibleCount)
			{
				// When fewer lines exist than fit, this bound is 0.
				this.scrollDelta = Math.max(0, this.lines.length - this.visibleCount) - this.scrollIndex;
			}
		}

	}

	public final void scrollStep(int steps)
	{
		if (this.lines != null)
		{
			// Each step moves two lines and is clamped like a drag.
			this.scrollIndex += 2 * steps;
			if (this.scrollIndex < 0)
			{
				this.scrollIndex = 0;
			}

			if (this.scrollIndex > this.lines.length - this.visibleCount)
			{
				this.scrollIndex = Math.max(0, this.lines.length - this.visibleCount);
			}

		}
	}
}
