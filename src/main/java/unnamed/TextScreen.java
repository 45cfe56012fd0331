package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextScreen extends Screen {
	
	public TextScreen(MainScreen game){
		this.game = game;
	}
	
	private MainScreen game;
	private String text;
	
	public final void paint(Graphics g) {
		game.boldFont.setColorAlpha(255, 255, 255, 255);

		// Single-element arrays act as outputs: the widest line and the width of the last line
		// drawn.
		int maxWidthOut[] = { 0 };
		int cursorOut[] = { 0 };
		if (text != null) {
			TextRenderer2 boldFont = game.boldFont;
			Rect rect = new Rect(10, 85, game.screenWidth - 20, 240);
			int count = text.length();
			if (count < 0) {
				count = text.length();
			}
			// word-wraps the text inside rect, one line every 13 pixels
			int lineY = 0;
			int pos = 0;
			int lineStart = 0;
			int lineWidth = 0;
			char c = '\0';
			int breakPos = -1;
			int widest = 0;
			int indent = 0;
			int breakWidth = 0;
			int maxWidth = 0;
			if (cursorOut != null) {
				lineWidth = indent = cursorOut[0];
			}
			while (pos < text.length()) {
				// A space records a break point and the line width before it.
				if ((c = text.charAt(pos)) == ' ') {
					breakPos = pos;
					breakWidth = lineWidth;
				} else if (c == '\n') {
					breakWidth = lineWidth;
					lineWidth = (int) rect.width + 1;
					breakPos = pos;
					pos++;
				}
				String charText = "" + c;
				if ((lineWidth = (int) (lineWidth + boldFont.getTextWidth(charText))) > rect.width) {
					int drawn;
					if (breakPos != -1) {
						SaveGame.drawWrappedLine(g, boldFont, text, (int) rect.x + indent, (int) rect.y + lineY,
								(int) rect.width, 0, lineStart, breakPos - lineStart, count, null);
						if ((drawn = lineWidth + indent) < 0) {
							break;
						}
						// After a space break, drawing resumes past the space and any further
						// spaces; after a newline the next line keeps its leading spaces.
						pos = breakPos + 1;
						if (c != '\n') {
							while (pos < text.length() && text.charAt(pos) == ' ') {
								pos++;
							}
						}
					} else {
						// With no space on the line the break falls before the current character,
						// but at least one character is taken so a glyph wider than the rectangle
						// cannot loop forever.
						if (pos < lineStart + 1) {
							pos++;
						}
						// A negative return from drawWrappedLine stops the wrapping.
						if ((drawn = SaveGame.drawWrappedLine(g, boldFont, text, (int) rect.x + indent,
								(int) rect.y + lineY, (int) rect.width, 0, lineStart, pos - lineStart, count, null)) < 0) {
							break;
						}
						breakWidth = drawn;
						if (maxWidthOut != null && drawn > maxWidthOut[0]) {
							maxWidthOut[0] = drawn;
						}
						if (cursorOut != null) {
							cursorOut[0] = drawn;
						}
					}
					if (drawn > widest) {
						widest = drawn;
						if (breakWidth == 0) {
							breakWidth = drawn;
						}
					}
					lineStart = pos;
					breakPos = -1;
					lineWidth = 0;
					indent = 0;
					lineY += 13;
					maxWidth = Math.max(maxWidth, breakWidth);
					breakWidth = 0;
					continue;
				}
				pos++;
			}
			// Text left after the loop is drawn as the last line.
			if (lineStart < text.length()) {
				int drawn;
				if ((drawn = SaveGame.drawWrappedLine(g, boldFont, text, (int) rect.x + indent, (int) rect.y + lineY,
						(int) rect.width, 0, lineStart, text.length() - lineStart, count, null)) >= 0) {
					maxWidth = Math.max(maxWidth, drawn);
					if (maxWidthOut != null && drawn > maxWidthOut[0]) {
						maxWidthOut[0] = drawn;
					}
					if (cursorOut != null) {
						cursorOut[0] = drawn;
					}
					lineY += 13;
				}
			} else if (c == '\n') {
				lineY += 13;
				if (cursorOut != null) {
					cursorOut[0] = 0;
				}
			}
			if (maxWidth == 0) {
				maxWidth = lineWidth;
			}
			if (maxWidthOut != null) {
				maxWidthOut[0] = maxWidth;
			}
		}
	}
	

	public final void onShow(int screenId)
    {
        text = MainScreen.getText(183);
    }

    public final String getTitle()
    {
        return MainScreen.getText(182);
    }

    public final int getId()
    {
        return 46;
    }

    public final boolean isFullScreen()
    {
        return true;
    }
}
