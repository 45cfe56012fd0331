/*
 * A full-screen page with a bold title that, when shown, builds a text sprite from a looked-up
 * string, sized to the screen width minus 20, and paints it at (10, 26). Taps and the fire key do
 * nothing but reset the game's toolbar timer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HeaderScreen extends Screen {

   private TextSprite titleBar;
   private MainScreen game;

   public HeaderScreen(MainScreen game) {
      this.game = game;
   }

   public void paint(Graphics g) {
      if(this.titleBar != null) {
         this.titleBar.paint(g, 10, 26);
      }

   }

   public void onShow(int screenId) {
      String defaultName = MainScreen.getText(163);
      this.titleBar = new TextSprite(1, defaultName, this.game.screenWidth - 20, 0, true);
      this.titleBar.setColor(3155481, 255);
   }

   public String getTitle() {
      return MainScreen.getText(162);
   }

   public boolean usesBoldTitle() {
      return true;
   }

   public boolean pointerTapped(int x, int y) {
      this.game.toolbar.resetTimer();
      return true;
   }

   public int getId() {
      return 22;
   }

   public void collectSprites(Vector items) {
   }

   public void collectItems(Vector items) {
   }

   public boolean isFullScreen() {
      return true;
   }

   public boolean handleKey(int code) {
      boolean handled = false;
      if(isFireKey(code)) {
         handled = true;
         // Fire goes through the tap path so both inputs have the same effect; pointerTapped
         // ignores the coordinates.
         this.pointerTapped(0, 0);
      }

      return handled;
   }
}
