package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 27: built with the others, but nothing navigates to it, so it draws nothing.
 */
public final class InventoryScreen extends Screen {

    public InventoryScreen(MainScreen game) {
    }

    public final void paint(Graphics g) {
    }

    public final int getId() {
        return 27;
    }
}
