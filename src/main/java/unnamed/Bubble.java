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
    public Bubble(final float x, final float y, final float targetX, final float targetY, final float speed) {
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
     * firstText is always added, even if empty. secondText and thirdText become lines only when
     * non-empty and must not be null. The bubble takes its size from the first line only.
     */
    public final void addTexts(String firstText, String secondText, String thirdText) {
        MainScreen.getInstance().loadingTick();
        ImageSprite firstLine = TextFactory.create(firstText);
        lines.addElement(firstLine);
        if (secondText.length() > 0) {
            MainScreen.getInstance().loadingTick();
            ImageSprite extra = TextFactory.create(secondText);
            lines.addElement(extra);
        }
        if (thirdText.length() > 0) {
            MainScreen.getInstance().loadingTick();
            ImageSprite extra = TextFactory.create(thirdText);
            lines.addElement(extra);
        }
        width = firstLine.getX();
        height = firstLine.getY();
    }

    /**
     * loadingTick is called once per line before the list is emptied.
     */
    public final void clearTexts() {
        for (int i = 0; i < lines.size(); i++) {
            lines.elementAt(i);
            MainScreen.getInstance().loadingTick();
        }
        lines.removeAllElements();
    }
}
