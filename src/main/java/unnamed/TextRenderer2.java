package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Caches one TextSprite per text, keyed by the text itself.
 */
public final class TextRenderer2 {

	private Hashtable entries;
	private int lineHeight;
	int color;
	private int alpha;
	private int fontSize;


	public TextRenderer2(int fontSize) {
		entries = new Hashtable();
		color = 0;
		alpha = 255;
		this.fontSize = fontSize;
		lineHeight = ResourceManager.getFontHeight(fontSize);
	}

	public final void setColor(int r, int g, int b) {
		this.color = r << 16 | g << 8 | b;
	}

	public final void setColorAlpha(int r, int g, int b, int a) {
		this.color = r << 16 | g << 8 | b;
		this.alpha = a;
	}

	/**
	 * Uses the cached sprite's size when the text was added; otherwise it measures with the font.
	 */
	public final float getTextWidth(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		return sprite != null ? (float)sprite.getWidth() : (float) ResourceManager.measureText(s, this.fontSize);
	}

	public final float getTextHeight(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		return sprite != null ? (float)sprite.getHeight() : (float) ResourceManager.getFontHeight(this.fontSize);
	}

	/**
	 * Draws multi-line text, one line per '\n'.
	 */
	public final void drawText(Graphics g, String s, float x, float y) {
		g.setColor(this.color);
		// y marks the bottom of the first line, since each line is drawn top-left anchored one
		// line height higher.
		y -= lineHeight;
		int scan = 0;
		int lineheight = ResourceManager.getFontHeight(this.fontSize);
		while(scan < s.length()) {
			int cr = s.indexOf(10, scan);
			if(cr < 0) {
				// The last line has no '\n', so it runs to the end of the string.
				cr = s.length() - 1;
			}
			String sub;
			if(s.charAt(cr) == 10)
				sub = s.substring(scan, cr);
			else
				sub = s.substring(scan, cr + 1);
			// Carriage returns are blanked and lines trimmed, so "ab\r\ncd" draws "ab" and "cd".
			sub = sub.replace('\r', ' ');
			sub = sub.trim();
			scan = cr + 1;
			ResourceManager.drawText(g, sub, (int)x, (int)y, 20, this.fontSize);
			y += (float)lineheight;
		}
	}

	/**
	 * Unlike getTextWidth, text that was never added gives 0 here.
	 */
	public final int getEntryWidth(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		int w1 = sprite != null ? sprite.getWidth() : 0;
		return w1;
	}

	public final int getEntryHeight(String s) {
		TextSprite sprite = (TextSprite)this.entries.get(s);
		int h1 = sprite != null ? sprite.getHeight() : 0;
		return h1;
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
		// The first add wins. Adding the same text again, even with other styling, keeps the old
		// sprite.
		if (this.entries.containsKey(s)) {
			return;
		}
		TextSprite textSprite = new TextSprite(this.fontSize, s);
		this.entries.put(s, textSprite);
	}

	/**
	 * Add a new text entry to render
	 *
	 * @param text original text to add
	 */
	public final void addBold(String text, boolean p2) {
		if (this.entries.containsKey(text)) {
			return;
		}

		TextSprite sprite = new TextSprite(this.fontSize, text, 0, this.lineHeight, true);
		this.entries.put(text, sprite);
	}

	public final void addStyled(String s, int p2, boolean p3) {
		if (this.entries.containsKey(s)) {
			return;
		} else {
			TextSprite sprite = new TextSprite(this.fontSize, s, p2, this.lineHeight, p3);
			this.entries.put(s, sprite);
			return;
		}
	}

	public final void drawEntry(Graphics g, String s, float x, float y) {
		y -= ResourceManager.getFontHeight(this.fontSize);
		TextSprite sprite = (TextSprite)this.entries.get(s);
		if (sprite != null) {
			// Color and alpha are applied on every draw.
			sprite.setColor(this.color, this.alpha);
			sprite.paint(g, (int)x, (int)y);
		}
	}

	/**
	 * @param text
	 * @return bounds of the multi-line text
	 */
	public final Rect measure(String text) {
		int maxW = 0;
		int scan = 0;
		// Height is the line count times the height of "A". A trailing '\n' counts as an extra
		// empty line, so "ab\n" gives 2*h.
		int h = (int)this.getTextHeight("A");

		int cr;
		do {
			++scan;
			cr = text.indexOf("\n");
			if(cr < 0) {
				String sub = text;
				int w = (int)this.getTextWidth(sub);
				maxW = w > maxW ? w : maxW;
				Rect rect = new Rect(0, 0, maxW, scan * h);
				return rect;
			}
			String sub = text.substring(0, cr);
			int w = (int)this.getTextWidth(sub);
			maxW = w > maxW ? w : maxW;
			text = text.substring(cr + 1);
		}while(true);
	}
}
