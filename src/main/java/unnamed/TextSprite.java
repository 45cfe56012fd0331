/*
 * Lays out and paints multi-line text in one font. The constructor splits the text into lines with
 * ResourceManager.wrapText when a maximum width is given or the text holds a newline, and
 * otherwise keeps it as one line. It then records the width of the widest line. paint draws the
 * lines top to bottom, lineHeight apart, in color, optionally centred within that widest width,
 * and then restores the Graphics color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextSprite {

    private int width;
    protected int fontId;
    protected int lineHeight;
    protected String[] lines;
    protected int color;
    protected boolean centered;

    public TextSprite(int fontId, String text) {
        this(fontId, text, 0, ResourceManager.getFontHeight(fontId), false);
    }

    public TextSprite(int fontId, String text, int maxWidth, int lineHeight,
                      boolean centered) {
        // A lineHeight of 0 or less falls back to the font's own height.
        this.lineHeight = (lineHeight > 0) ? lineHeight :
                ResourceManager.getFontHeight(fontId);

        this.fontId = fontId;
        this.centered = centered;

        if (maxWidth > 0) {
            lines = ResourceManager.wrapText(text, maxWidth, fontId);
        } else if (text != null && text.indexOf("\n") >= 0) {
            // Handle cases where the string contains newlines
            lines = ResourceManager.wrapText(text, 0, fontId);
        } else {
            lines = new String[1];
            lines[0] = text;
        }
        int widest = 0;
        // If wrapText returns null, width stays 0 and getHeight reports the height of a single
        // line.
        if (lines != null) {
            for (int i = 0; i < lines.length; ++i) {
                int lineWidth = ResourceManager.measureText(lines[i], fontId);
                if (lineWidth > widest) {
                    widest = lineWidth;
                }
            }
        }
        this.width = widest;
        DebugLog.log("TextSprite " + text + " width " + maxWidth);
    }

    public final int getHeight() {
        if (lines != null) {
            // For example, three lines at a lineHeight of 12 give 36.
            return lines.length * lineHeight;
        } else {
            return lineHeight;
        }
    }

    public final int getWidth() {
        return width;
    }

    public void paint(Graphics g, int x, int y) {
        if (lines != null) {

            // The previous color is restored after the loop so the caller's later drawing keeps
            // its own color.
            int initialColor = g.getColor();
            g.setColor(color);
            for (int i = 0; i < lines.length; ++i) {
                int dx = 0;
                if (centered) {
                    int lineWidth = ResourceManager.measureText(lines[i], fontId);
                    // Centers within the widest line: width 45 and lineWidth 30 give dx 7.
                    dx = (width - lineWidth) / 2;
                }
                ResourceManager.drawText(g, lines[i], x + dx, y, Graphics
                        .TOP | Graphics.LEFT, fontId);
                y += lineHeight;
            }

            g.setColor(initialColor);
        }
    }

    public final void setColor(int rgb, int alpha) {
        color = rgb;
    }


}
