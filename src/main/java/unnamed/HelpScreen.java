/*
 * Shows one help image, loaded on the first onShow and kept afterwards, centred vertically between
 * a 16 px top margin and a 40 px bottom margin. Any tap goes to screen 43, the id ConfirmScreen
 * returns; the screen adds no sprites or items.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class HelpScreen extends Screen {        // HELP SCREEN

  private ImageSprite helpImage;
  private MainScreen game;

  public HelpScreen(MainScreen game) {
    this.game = game;
  }

  public final void paint(final Graphics g) {
    if (helpImage != null) {
      // centre the image vertically
      helpImage.draw(g, 0, 16f + (game.screenHeight - 16 - 40 - helpImage.getY()) / 2f);
    }
  }

  public final void onShow(int id) {
    // Loads the image only once, after loadingTick.
    if (this.helpImage == null) {
      game.loadingTick();
      helpImage = TextFactory.create("interface/help.png");
    }
  }

  public String getTitle() {
    return MainScreen.getText(190);
  }

  public boolean pointerTapped(int x, int y) {
    game.goToScreen(43);
    return true;
  }

  public int getId() {
    return 9;
  }

  public final void collectSprites(Vector items) {

  }

  public final void collectItems(Vector items) {

  }

  public boolean isFullScreen() {
    return true;
  }
}
