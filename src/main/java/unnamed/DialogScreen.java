package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 5, shown while the merge animation plays: the animation draws the result nodes over it,
 * then the shelf (screen 6) takes over. It draws nothing of its own.
 */
public final class DialogScreen extends Screen {

    /** The result nodes of the last merge, a copy of the shelf's list. */
    public Vector nodes = new Vector();
    public boolean visible;
    public String message = "";

    public DialogScreen(MainScreen game) {
    }

    public final void paint(Graphics g) {
    }

    public final String getTitle() {
        return message;
    }

    public final int getId() {
        return 5;
    }
}
