/*
 * Draws a full-screen offers page for extra hints: icons, the current hint count, a countdown
 * clock and, when payment is available, a purchase button with its price. The constructor lays out
 * the buttons and loads their images. If the loaded flag is still false, paint tries loading
 * again. The first load calls resumeHook, and update calls suspendHook on every frame. The
 * purchase button opens screen 40 and sets pendingCredits to 30. The recharge button spends one
 * extra hint to clear a running countdown. The fire key is turned into a recharge tap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OffersScreen extends Screen {

   /**
    * Every lower element is raised by this amount, so a fixed y such as the clock's 160 lands at
    * 120.
    */
   private static final int VERTICAL_SHIFT = 40;

   private MainScreen game;

   private Button moreExtraButton;
   private Button clockIcon;
   private Button hintsIcon;
   private Button rechargeIcon;
   private Button rechargeButton;

   private boolean assetsLoaded = false;
   private Button lampIcon;

   public OffersScreen(MainScreen game) {
      this.game = game;

      // Tall screens move the purchase button up another 60 pixels. Example: on a tall 480-high
      // screen, y = 480 - 40 - 60 - 15 - 40 = 325.
      int yAdjust = this.game.isTallScreen() ? 60 : 0;
      this.moreExtraButton = new Button(15.0F, this.game.screenHeight - 40 - yAdjust - 15 - VERTICAL_SHIFT);
      this.hintsIcon = new Button(95.25F, 33.0F);
      this.lampIcon = new Button(72.75F, 203 - VERTICAL_SHIFT);
      this.clockIcon = new Button(90.5F, 160 - VERTICAL_SHIFT);
      this.rechargeButton = new Button(70.5F, 200 - VERTICAL_SHIFT);
      this.rechargeIcon = new Button(19.5F, 176 - VERTICAL_SHIFT);

      this.loadImages();
   }

   public int getId() {
      return 30;
   }

   public boolean isFullScreen() {
      return true;
   }

   public void paint(Graphics g) {
      if(!this.assetsLoaded) {
         this.loadImages();
      }

      if(MainScreen.isPaymentAvailable()) {
         this.moreExtraButton.draw(g);
      }

      this.clockIcon.draw(g);
      this.hintsIcon.draw(g);
      this.rechargeIcon.draw(g);
      this.rechargeButton.draw(g);
      this.hintsIcon.draw(g);
      float btnX = this.moreExtraButton.x;
      float btnY = this.moreExtraButton.y;
      float btnW = this.moreExtraButton.width;
      // btnBottom is the button's bottom edge (y + height). The price label is drawn 24 above
      // it.
      float btnBottom = this.moreExtraButton.y + this.moreExtraButton.height;
      if(MainScreen.isPaymentAvailable()) {
         this.game.smallFont.setColorAlpha(255, 255, 255, 255);
         String originalPrice = MainScreen.getText(168);
         this.game.smallFont.addCentered(originalPrice, true);
         float textWidth = this.game.smallFont.getEntryWidth(originalPrice);
         // The label is centered on the button, then shifted 10 right. Example: a button 200 wide
         // with text 60 wide puts the text at btnX + 80.
         float textX = btnX + (btnW - textWidth) / 2.0F + 10.0F;
         float textY = btnBottom - 24.0F;
         this.game.smallFont.drawEntry(g, originalPrice, textX, textY);
      }

      // The lamp glows only under the same condition pointerTapped requires for recharge: a
      // running countdown and at least one hint to spend.
      if(this.game.toolbar.hintCountdown > 0 && this.game.extraHints > 0) {
         this.lampIcon.draw(g);
      }

      String countText = "" + this.game.extraHints;
      float countWidth = this.game.smallFont.getTextWidth(countText);
      this.game.smallFont.setColorAlpha(255, 255, 255, 255);
      this.game.smallFont.drawText(g, countText, (int)((this.game.screenWidth - countWidth) / 2.0F), 52.0F);
      this.game.smallFont.setColorAlpha(48, 38, 25, 255);
      String priceLabel = MainScreen.getText(166);
      this.game.smallFont.addCentered(priceLabel, true);
      float priceLabelWidth = this.game.smallFont.getEntryWidth(priceLabel);
      this.game.smallFont.drawEntry(g, priceLabel, (this.game.screenWidth - priceLabelWidth) / 2.0F, 40.0F);
      this.game.smallFont.setColorAlpha(95, 125, 89, 255);
      String hintText = MainScreen.getText(167);
      this.game.smallFont.addCentered(hintText, true);
      float hintWidth = this.game.smallFont.getEntryWidth(hintText);
      this.game.smallFont.drawEntry(g, hintText, (this.game.screenWidth - hintWidth) / 2.0F, 145 - VERTICAL_SHIFT);
      String timeText = "";
      // The countdown is converted at 20 ticks per second. Example: 1300 ticks gives 65 seconds,
      // which is 1 minute and 5 seconds.
      int elapsedSeconds = this.game.toolbar.hintCountdown / 20;
      int minutes = elapsedSeconds / 60;
      int seconds = elapsedSeconds % 60;
      // Single-digit seconds get a leading zero so the clock always reads m:ss, e.g. 1:05 rather
      // than 1:5.
      if(seconds >= 10) {
         timeText = minutes + ":" + seconds;
      } else {
         timeText = minutes + ":0" + seconds;
      }

      float timeWidth = this.game.smallFont.getTextWidth(timeText);
      this.game.smallFont.setColorAlpha(0, 0, 0, 255);
      this.game.smallFont.drawText(g, timeText, (this.game.screenWidth - timeWidth) / 2.0F, 187 - VERTICAL_SHIFT);
      this.game.smallFont.setColorAlpha(255, 255, 255, 255);
      String price = MainScreen.getText(165);
      this.game.smallFont.addCentered(price, true);
      float priceWidth = this.game.smallFont.getEntryWidth(price);
      this.game.smallFont.drawEntry(g, price, (this.game.screenWidth - priceWidth) / 2.0F, 280 - VERTICAL_SHIFT);
      this.game.smallFont.setColorAlpha(255, 255, 255, 255);
   }

   public boolean pointerTapped(int x, int y) {
      // The purchase button is tested first, so it wins wherever it overlaps the recharge button.
      // It is ignored entirely without payment, matching paint hiding it.
      if(MainScreen.isPaymentAvailable() && this.moreExtraButton.hitTest(x, y)) {
         this.game.soundPlayer.playSound(0);
         this.game.goToScreen(40);
         this.game.pendingCredits = 30;
      } else if(this.rechargeButton.hitTest(x, y) && this.game.toolbar.hintCountdown > 0 && this.game.extraHints > 0) {
         this.game.toolbar.addExtraHints(-1);
         this.game.toolbar.hintCountdown = 0;
         this.game.soundPlayer.playSound(10);
      }

      // The tap is reported as handled even when it hits no button.
      return true;
   }

   private void loadImages() {
      // The flag keeps repeated calls from paint from reloading images or calling resumeHook again
      // once a load has finished.
      if(!this.assetsLoaded) {
         this.moreExtraButton.setImage("interface/offers/moreextra_button1.png");
         this.clockIcon.setImage("interface/offers/clock.png");
         this.hintsIcon.setImage("interface/offers/under_hints.png");
         this.rechargeIcon.setImage("interface/offers/recharge.png");
         this.rechargeButton.setImage("interface/offers/recharge_button.png");
         this.lampIcon.setImage("interface/offers/glow_lamp.png");
         this.assetsLoaded = true;
         // resumeHook is called only on the first successful load, not on every paint.
         MainScreen.resumeHook();
      }

   }

   public void update() {
      MainScreen.suspendHook();
   }

   public boolean handleKey(int code) {
      boolean handled = false;
      if(isFireKey(code)) {
         handled = true;
         // The tap point lies one pixel inside the recharge button's top-left corner, so the key
         // goes through the same recharge checks as a real tap.
         this.pointerTapped((int)this.rechargeButton.x + 1, (int)this.rechargeButton.y + 1);
      }

      return handled;
   }
}
