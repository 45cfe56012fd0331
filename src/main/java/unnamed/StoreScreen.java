/*
 * A full-screen store page with a background and three image buttons. Unlock and restore are drawn
 * and respond only when payment is available; get always does. onShow loads any missing image,
 * ticking the loading indicator before each one, then builds the hit areas from the sprites. It
 * must therefore run before pointerTapped, which uses the areas without null checks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

public final class StoreScreen extends Screen {

   private MainScreen game;
   private ImageSprite background;
   private ImageSprite unlockImage;
   private ImageSprite getImage;
   private ImageSprite restoreImage;
   private Rect unlockArea;
   private Rect getArea;
   private Rect restoreArea;

   public StoreScreen(MainScreen game) {
      this.game = game;
   }

   public void paint(Graphics g) {
      if(this.background != null) {
         this.background.draw(g, 0.0F, 0.0F);
      }

      if(this.unlockImage != null && MainScreen.isPaymentAvailable()) {
         this.unlockImage.draw(g, this.unlockArea.x, this.unlockArea.y);
      }

      if(this.getImage != null) {
         this.getImage.draw(g, this.getArea.x, this.getArea.y);
      }

      if(this.restoreImage != null && MainScreen.isPaymentAvailable()) {
         this.restoreImage.draw(g, this.restoreArea.x, this.restoreArea.y);
      }

   }

   public void onShow(int previousId) {
      // Each image is loaded only once and kept across later shows; the areas, however, are
      // rebuilt on every show.
      if(this.background == null) {
         this.game.loadingTick();
         this.background = TextFactory.create("interface/bkg_full.png");
      }

      if(this.unlockImage == null) {
         this.game.loadingTick();
         this.unlockImage = TextFactory.create("interface/unlock_full.png");
      }

      if(this.getImage == null) {
         this.game.loadingTick();
         this.getImage = TextFactory.create("interface/get_full.png");
      }

      if(this.restoreImage == null) {
         this.game.loadingTick();
         this.restoreImage = TextFactory.create("interface/restore_full.png");
      }

      // Screens taller than 320 pixels push all three buttons down 50. For example, unlock and get
      // then sit at y 188 instead of 138.
      int adjust = 0;
      if(this.game.screenHeight > 320) {
         adjust = 50;
      }

      this.unlockArea = new Rect(7.0F, (float)(138 + adjust), this.unlockImage.getX(), this.unlockImage.getY());
      this.getArea = new Rect(140.0F, (float)(138 + adjust), this.getImage.getX(), this.getImage.getY());
      this.restoreArea = new Rect(152.0F, (float)(272 + adjust), this.restoreImage.getX(), this.restoreImage.getY());
   }

   public String getTitle() {
      return " ";
   }

   public int getId() {
      return 15;
   }

   public void collectSprites(Vector items) {
   }

   public void collectItems(Vector items) {
   }

   public boolean isFullScreen() {
      return true;
   }

   public boolean pointerTapped(int x, int y) {
      // Checks run in order, so unlock takes priority over get and restore where areas overlap.
      // purchasePending is set before the purchase request is made.
      if(this.unlockArea.contains(x, y) && MainScreen.isPaymentAvailable()) {
         this.game.purchasePending = true;
         this.game.purchaseProduct("906323");
         return true;
      } else if(this.getArea.contains(x, y)) {
         MainScreen.showText(Application.fullVersionInfo);
         return true;
      } else if(this.restoreArea.contains(x, y) && MainScreen.isPaymentAvailable()) {
         this.game.restorePurchases();
         return true;
      } else {
         // Taps outside every active area fall back to the base Screen handling.
         return super.pointerTapped(x, y);
      }
   }
}
