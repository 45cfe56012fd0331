package unnamed;

import java.util.Vector;

public final class Bubble extends Element {

    public Vector lines = new Vector();
    public int currentLine = 0;
    public int lineSpacing = 2;
    public int maxLines = 2;
    public float anchorX;
    public float anchorY;

    public float textWidth;
    public float textHeight;
    public float offsetX;
    public float offsetY;
    public float speed;
    public float alpha2;

    public int[] glyphIndices;

    /**
     * Ctor.
     */
    public Bubble(final float x, final float y) {
        this.x = x;
        this.y = y;
        // Chained assignment sets all these fields to 0.
        textHeight = offsetX = alpha2 = scaleX = scaleY = speed = offsetY = 0;
    }

    /**
     * Ctor.
     */
    public Bubble(final float x, final float y, final float tox, final float toy, final float speed) {
        anchorX = -5.0F;
        anchorY = 38.280003F;
        textWidth = 26.220001F;
        this.x = x;
        this.y = y;
        textHeight = offsetX = alpha2 = scaleX = scaleY = offsetY = 0;
        this.speed = speed;
    }

    public final void addText(final String s) {
        addTexts(s, "", "");
    }

    /**
     * s1 is always added, even if empty. s2 and s3 become lines only when non-empty and must not
     * be null. The bubble takes its size from the first line only.
     */
    public final void addTexts(String s1, String s2, String s3) {
        MainScreen.getInstance().loadingTick();
        ImageSprite s = TextFactory.create(s1);
        lines.addElement(s);
        if (s2.length() > 0) {
            MainScreen.getInstance().loadingTick();
            ImageSprite extra = TextFactory.create(s2);
            lines.addElement(extra);
        }
        if (s3.length() > 0) {
            MainScreen.getInstance().loadingTick();
            ImageSprite extra = TextFactory.create(s3);
            lines.addElement(extra);
        }
        width = s.getX();
        height = s.getY();
    }

    /**
     * prepare is called once per line before the list is emptied.
     */
    public final void clearTexts() {
        for (int i = 0; i < lines.size(); i++) {
            lines.elementAt(i);
            MainScreen.getInstance().loadingTick();
        }
        lines.removeAllElements();
    }
}
