/*
 * Draws text in one font. Each string can be cached as a TextSprite; for a given string, the first
 * add, addCentered or addStyled call wins, and drawEntry paints the cached sprite in the current
 * color and alpha. drawText instead draws straight through ResourceManager, one line per newline.
 * Width and height queries fall back to font metrics for strings that are not cached, and measure
 * adds up a multi-line bounding box.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer2 {

	private Hashtable entries;
	private int lineHeight;
	int color;
	private int alpha;
	private int fontId;


	public TextRenderer2(int fontId) {
		entries = new Hashtable();
		color = 0;
		alpha = 255;
		this.fontId = fontId;
		// Line height is fixed when the renderer is built.
		lineHeight = ResourceManager.getFontHeight(fontId);
	}

	public final void setColor(int r, int g, int b) {
		// Packs RGB, e.g. (255, 128, 0) gives 0xFF8000; alpha is left unchanged.
		this.color = r << 16 | g << 8 | b;
	}

	public final void setColorAlpha(int r, int g, int b, int a) {
		this.color = r << 16 | g << 8 | b;
		this.alpha = a;
	}

	public final float getTextWidth(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		// Uses the cached sprite's size when there is one, otherwise measures with the font.
		return sprite != null ? (float)sprite.getWidth() : (float) ResourceManager.measureText(s, this.fontId);
	}

	public final float getTextHeight(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		return sprite != null ? (float)sprite.getHeight() : (float) ResourceManager.getFontHeight(this.fontId);
	}

	/**
	 * Draws multi-line text, one line per '\n'.
	 */
	public final void drawText(Graphics g, String s, float x, float y) {
		g.setColor(this.color);
		// y is the bottom of the first line; moving it up one line height turns it into the
		// top-left anchor (20) used below.
		y -= lineHeight;
		int lineStart = 0;
		int fontHeight = ResourceManager.getFontHeight(this.fontId);
		while(lineStart < s.length()) {
			int lineEnd = s.indexOf(10, lineStart);
			if(lineEnd < 0) {
				// For the last line, which has no newline, lineEnd is its last character. For
				// "ab\ncd", the first pass gives "ab" and the second gives "cd".
				lineEnd = s.length() - 1;
			}
			String line;
			if(s.charAt(lineEnd) == 10)
				line = s.substring(lineStart, lineEnd);
			else
				line = s.substring(lineStart, lineEnd + 1);
			// Carriage returns are blanked and then trimmed, so "\r\n" endings draw cleanly.
			line = line.replace('\r', ' ');
			line = line.trim();
			lineStart = lineEnd + 1;
			ResourceManager.drawText(g, line, (int)x, (int)y, 20, this.fontId);
			y += (float)fontHeight;
		}
	}

	public final int getEntryWidth(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		// Gives 0 for a string that is not cached, unlike getTextWidth.
		return sprite != null ? sprite.getWidth() : 0;
	}

	public final int getEntryHeight(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		return sprite != null ? sprite.getHeight() : 0;
	}

	public final void remove(String text) {
		if(text != null && text.length() != 0) {
			TextSprite sprite = (TextSprite)this.entries.get(text);
			if(sprite != null) {
				this.entries.remove(text);
			}

		}
	}

	/**
	 * Add a new text entry to render
	 *
	 * @param s entry to add
	 */
	public final void add(String s) {
		// A string that is already cached keeps its first sprite and layout.
		if (this.entries.containsKey(s)) {
			return;
		}
		this.entries.put(s, new TextSprite(this.fontId, s));
	}

	/**
	 * Add a new text entry to render
	 *
	 * @param text original text to add
	 */
	public final void addCentered(String text, boolean centered) {
		if (this.entries.containsKey(text)) {
			return;
		}

		// Builds a centered sprite with width 0 and the renderer's line height.
		this.entries.put(text, new TextSprite(this.fontId, text, 0, this.lineHeight, true));
	}

	public final void addStyled(String s, int maxWidth, boolean centered) {
		if (this.entries.containsKey(s)) {
			return;
		} else {
			this.entries.put(s, new TextSprite(this.fontId, s, maxWidth, this.lineHeight, centered));
			return;
		}
	}

	public final void drawEntry(Graphics g, String s, float x, float y) {
		// Same shift from bottom edge to top anchor as in drawText.
		y -= ResourceManager.getFontHeight(this.fontId);
		TextSprite sprite = (TextSprite)this.entries.get(s);
		// A string that is not cached draws nothing.
		if (sprite != null) {
			sprite.setColor(this.color, this.alpha);
			sprite.paint(g, (int)x, (int)y);
		}
	}

	/**
	 * @param text
	 * @return bounds of the multi-line text
	 */
	public final Rect measure(String text) {
		int maxWidth = 0;
		int lineCount = 0;
		// Every line is counted at the height of "A".
		int rowHeight = (int)this.getTextHeight("A");

		int newline;
		do {
			++lineCount;
			// For "ab\nabcd", this gives 2 lines, the width of "abcd", and a height of 2 rows; a
			// trailing newline adds an empty line of width 0.
			newline = text.indexOf("\n");
			if(newline < 0) {
				int lineWidth = (int)this.getTextWidth(text);
				maxWidth = lineWidth > maxWidth ? lineWidth : maxWidth;
				return new Rect(0, 0, maxWidth, lineCount * rowHeight);
			}
			String line = text.substring(0, newline);
			int lineWidth = (int)this.getTextWidth(line);
			maxWidth = lineWidth > maxWidth ? lineWidth : maxWidth;
			text = text.substring(newline + 1);
		}while(true);
	}
}
