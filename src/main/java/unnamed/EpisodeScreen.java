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
    private TextSprite page;
    private ScrollableList list;

    public EpisodeScreen(MainScreen game) {
        this.game = game;
    }

    public final void onShow(int id) {
        if (page != null) {
            return;
        }
        String text = MainScreen.getText(0);
        int width = game.screenWidth - 2 * LEFT - 10;
        int track = game.buttonRowY - TOP - 8;
        String[] lines = ResourceManager.wrapText(text, width, 1);
        int count = lines == null ? 0 : lines.length;
        int lineHeight = Math.max(1, ResourceManager.getFontHeight(1));
        // ScrollableList needs at least two lines more than it shows (it divides by the
        // difference less one); a text that fits is drawn whole and does not scroll.
        if (count == track / lineHeight + 1) {
            track -= lineHeight;
        }
        if (count > track / lineHeight) {
            page = list = new ScrollableList(0, text, width, track, width, true);
        } else {
            page = new TextSprite(1, text, width, 0, false);
        }
        page.setColor(0x30261A, 255);
    }

    public final void paint(Graphics g) {
        if (page != null) {
            page.paint(g, LEFT, TOP);
        }
    }

    public final boolean pointerPressed(int x, int y) {
        if (list == null) {
            return false;
        }
        list.scrollTo(y);
        return true;
    }

    public final boolean pointerDragged(int x, int y) {
        if (list == null) {
            return false;
        }
        list.dragBy(y);
        return true;
    }

    public final boolean pointerReleased(int x, int y) {
        if (list == null) {
            return false;
        }
        list.endDrag(y);
        return true;
    }

    public final boolean handleKey(int key) {
        if (list != null && (isUpKey(key) || isDownKey(key))) {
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
