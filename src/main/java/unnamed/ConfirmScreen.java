/*
 * Draws helpModesIcon centred horizontally near the bottom, raised 40 px more on tall screens,
 * with a check mark beside the yes or no row according to hintsEnabled. Tapping yes or no sets
 * hintsEnabled, calls updateAvailability and saves; any other tap goes to screen 9, the id
 * HelpScreen returns.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ConfirmScreen extends Screen {
  private Rect yesButton = new Rect(40, 45, 240, 50);
  private Rect noButton = new Rect(40, 265, 220, 50);
  private MainScreen game;

  public ConfirmScreen(MainScreen game) {
    this.game = game;
  }

  public final void paint(final Graphics g) {

    float x = (game.screenWidth - game.helpModesIcon.getX()) / 2f;
    float y =  game.screenHeight - 40 - game.helpModesIcon.getY() - 6f;
    if (game.isTallScreen()) {
      y -= 40;
    }
    game.helpModesIcon.draw(g, x, y);
    // The hit rectangles follow the drawn image on each paint, so a tap before the first paint
    // tests their initial positions.
    yesButton.y = y + 5 - 10;
    noButton.y = y + 142 - 10;
    // The check mark sits beside yes when hints are on and beside no otherwise.
    if (game.hintsEnabled) {
      game.checkIcon.draw(g, x + 140, y + 5);
    } else {
      game.checkIcon.draw(g, x + 140, y + 142);
    }
    game.tutorialHint.blinking = true;
  }

  public final String getTitle() {
      return MainScreen.getText(191);
  }

  public final boolean pointerTapped(int x, int y) {
    game.soundPlayer.playSound(0);
    if (yesButton.contains(x, y)) {
      game.hintsEnabled = true;
      game.updateAvailability();
      game.saveGame.save();
    } else if (noButton.contains(x, y)) {
      game.hintsEnabled = false;
      game.updateAvailability();
      game.saveGame.save();
    } else {
      game.goToScreen(9);
    }
    return true;
  }

  public final int getId() {
    return 43;
  }

  public final boolean isFullScreen() {
    return true;
  }

  public final boolean showsOptionsButton() {
    return true;
  }
}
