package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 25, opened by a hint: shows the animal that can be made next, drawn like a label of the
 * recipe log; a tap or the fire key returns to the map (screen 1).
 */
public final class TargetScreen extends Screen {

    private MainScreen game;
    private String target = "";

    public TargetScreen(MainScreen game) {
        this.game = game;
    }

    public final void setTarget(String name) {
        target = name;
    }

    public final void paint(Graphics g) {
        // centred between the 16 px top bar and the button row
        float x = game.screenWidth / 2 - 22;
        float y = 16 + (game.buttonRowY - 16 - game.recipeLog.rowHeight) / 2;
        game.recipeLog.drawLabel(g, target, x, y, 1.0F);
    }

    public final boolean pointerTapped(int x, int y) {
        // as on screen 45, the toolbar's strip at the bottom is no tap on the screen
        if (y > game.screenHeight - 40) {
            return false;
        }
        game.goToScreen(1);
        return true;
    }

    public final boolean handleKey(int key) {
        if (isFireKey(key)) {
            game.goToScreen(1);
            return true;
        }
        return false;
    }

    public final int getId() {
        return 25;
    }
}
