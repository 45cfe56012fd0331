/*
 * Sells one of three credit packs. paint centres the buy art in the band from y 16 to screenHeight
 * - 40 and, when payment is available, draws the three prices and moves the tap rectangles to
 * match the art; update now and then starts the hotspot animation. A tap in a rectangle sets
 * game.purchasePending and starts that purchase, and while the flag is set paint shows only a
 * waiting message and taps are swallowed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BuyCreditsScreen extends Screen {

	private MainScreen game;
	/**
	 * These constructor positions stay in use until a paint with payment available moves them.
	 */
	private Rect firstBuyArea;
	private Rect secondBuyArea;
	private Rect thirdBuyArea;
	/**
	 * Shared paint counter: the message gets (loadingDots / 10 % 3) + 1 dots, so 25 gives 3, and
	 * the count changes every 10 paints.
	 */
	private static int loadingDots = 1;

	public BuyCreditsScreen(MainScreen game) {
		firstBuyArea = new Rect(194, 72, 70, 30);
		secondBuyArea = new Rect(194, 153, 70, 30);
		thirdBuyArea = new Rect(194, 231, 70, 30);
		this.game = game;
	}

	public final void onShow(int screenId) {
		super.onShow(screenId);
		MainScreen.purchaseStartedHook();
		MainScreen.resumeHook();
	}

	public final void update() {
		super.update();
		game.buyHotspots.advanceFrame();

		// Only when no purchase is pending, no animation runs and randomShort() % 100 is 0 does
		// the hotspot start, at y 153 or 233; a remainder other than 0 or 1 leaves y as it was.
		if (!game.purchasePending && !game.buyHotspots.animating
				&& GameUtils.randomShort() % 100 == 0) {
			game.buyHotspots.animating = true;
			game.buyHotspots.frameIndex = 0;
			switch (GameUtils.randomShort() % 2) {
			case 0:
				game.buyHotspots.y = 153F;
				break;

			case 1:
				game.buyHotspots.y = 233F;
				break;

			default:
				break;
			}
		}
		MainScreen.suspendHook();
	}

	public final void paint(Graphics g) {
		if (game.purchasePending) {
			String waitingText = MainScreen.getText(157);
			loadingDots++;
			int i = 0;
			for (int j = loadingDots / 10 % 3; i <= j; i++) {
				waitingText = waitingText + '.';
			}

			float textWidth = game.smallFont.getTextWidth(waitingText);
			game.smallFont.setColor(255, 255, 255);
			game.smallFont.add(waitingText);
			game.smallFont.drawEntry(g, waitingText, game.screenWidth / 2 - textWidth / 2.0F, game.screenHeight / 2 - 20);
			return;
		}
		float artX = (game.screenWidth - game.buyButtons.getX()) / 2.0F;
		float artY = ((game.screenHeight - game.buyButtons.getY()) - 16F - 40F) / 2.0F + 16F;
		game.buyButtons.draw(g, artX, artY);
		if (MainScreen.isPaymentAvailable()) {
			game.smallFont.setColor(255, 255, 255);
			String price = PaymentManager.getInstance().getPrice2(0);
			float firstPriceWidth = game.smallFont.getTextWidth(price);
			game.smallFont.add(price);
			// Each price is centred on artX + 155, and its rectangle spans artX + 122 to artX +
			// 192, starting 19 px above the price's y.
			game.smallFont.drawEntry(g, price, (artX - firstPriceWidth / 2.0F) + 155F, artY + 24F);
			firstBuyArea.x = artX + 122F;
			firstBuyArea.y = artY + 5F;
			price = PaymentManager.getInstance().getPrice2(1);
			float secondPriceWidth = game.smallFont.getTextWidth(price);
			game.smallFont.add(price);
			game.smallFont.drawEntry(g, price, (artX - secondPriceWidth / 2.0F) + 155F, artY + 82F);
			secondBuyArea.x = artX + 122F;
			secondBuyArea.y = artY + 62F;
			price = PaymentManager.getInstance().getPrice2(2);
			float thirdPriceWidth = game.smallFont.getTextWidth(price);
			game.smallFont.add(price);
			game.smallFont.drawEntry(g, price, (artX - thirdPriceWidth / 2.0F) + 155F, artY + 140F);
			thirdBuyArea.x = artX + 122F;
			thirdBuyArea.y = artY + 118F;
		}
		game.buyHotspots.draw(g);
	}

	public final boolean pointerTapped(int x, int y) {
		if (game.purchasePending) {
			return true;
		}
		if (firstBuyArea.contains(x, y)) {
			buyCredits(0);
		} else if (secondBuyArea.contains(x, y)) {
			buyCredits(1);
		} else if (thirdBuyArea.contains(x, y)) {
			buyCredits(2);
		}
		// Taps are always consumed here, hit or not.
		return true;
	}

	private void buyCredits(int index) {
		// The flag is set before the purchase call so paint and update switch to the waiting state
		// at once.
		game.purchasePending = true;
		game.purchaseByIndex(index);
		(new StringBuffer("BuyCreditsBtn")).append(index);
		MainScreen.resumeHook();
	}

	public final int getId() {
		return 40;
	}

	public final boolean isFullScreen() {
		return true;
	}
}
