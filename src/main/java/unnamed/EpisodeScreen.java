package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 21, the privacy text (text 0) reached from the credits: a ScrollableList dragged or
 * keyed up and down; the toolbar's back button returns to the credits (24).
 */
public final class EpisodeScreen extends Screen {

    private static final int TOP = 24;
    private static final int LEFT = 10;

    private MainScreen game;
    private ScrollableList list;
    /** A drag scrolls only after a press that the list took (one above the toolbar). */
    private boolean pressed;

    public EpisodeScreen(MainScreen game) {
        this.game = game;
    }

    public final void onShow(int id) {
        if (list == null) {
            int width = game.screenWidth - 2 * LEFT - 10;
            list = new ScrollableList(0, MainScreen.getText(0), width, game.buttonRowY - TOP - 8, width, true);
            list.setColor(0x30261A, 255);
        }
    }

    public final void paint(Graphics g) {
        list.paint(g, LEFT, TOP);
    }

    public final boolean pointerPressed(int x, int y) {
        list.beginDrag(y);
        pressed = true;
        return true;
    }

    public final boolean pointerDragged(int x, int y) {
        if (pressed) {
            list.dragBy(y);
        }
        return pressed;
    }

    public final boolean pointerReleased(int x, int y) {
        if (!pressed) {
            return false;
        }
        pressed = false;
        list.endDrag(y);
        return true;
    }

    public final boolean handleKey(int key) {
        if (isUpKey(key) || isDownKey(key)) {
            list.scrollStep(isUpKey(key) ? -1 : 1);
            return true;
        }
        return false;
    }

    public final String getTitle() {
        return " ";
    }

    public final int getId() {
        return 21;
    }

    public final boolean isFullScreen() {
        return true;
    }
}
