package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 14, the first screen of a new game: the farmer hint image over the tutorial background
 * that MainScreen paints; a tap or the fire key goes on to the map (screen 1).
 */
public final class TutorialHelpScreen extends Screen {

    private MainScreen game;
    private ImageSprite farmerImage;

    public TutorialHelpScreen(MainScreen game) {
        this.game = game;
    }

    public final void onShow(int id) {
        // Loaded on the first show only.
        if (farmerImage == null) {
            farmerImage = TextFactory.create("interface/farmer_hint.png");
        }
    }

    public final void paint(Graphics g) {
        if (farmerImage != null) {
            // centred between the 16 px top bar and the button row
            farmerImage.draw(g, (game.screenWidth - farmerImage.getX()) / 2.0F,
                    16.0F + (game.buttonRowY - 16 - farmerImage.getY()) / 2.0F);
        }
    }

    public final boolean pointerTapped(int x, int y) {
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
        return 14;
    }

    public final boolean isFullScreen() {
        return true;
    }
}
