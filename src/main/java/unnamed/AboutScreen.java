/*
 * Reuses HelpScreen's lazily loaded image display under text 181 and id 44, but ignores taps and
 * returns false.
 */
package unnamed;

public final class AboutScreen extends HelpScreen {

  public AboutScreen(MainScreen game) {
    super(game);
  }

  public final String getTitle() {
      return MainScreen.getText(181);
  }

  public final int getId() {
    return 44;
  }

  public final boolean isFullScreen() {
    return true;
  }

  public final boolean pointerTapped(int x, int y) {

    return false;
  }
}
