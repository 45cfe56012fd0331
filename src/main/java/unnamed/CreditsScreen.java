/*
 * Shows the credits: a background, three-frame animated sprites and two logos, then the
 * application name, version and vendor, a label, and a rating hint when Application.hasRatingUrl()
 * is true. onShow builds the sprites only once, guarded by loaded; update advances every sprite's
 * frame and paint draws them in the order added, so the background lies underneath. A tap on the
 * rate area calls game.showMoreGames, and two key codes call game.showText.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

public final class CreditsScreen extends Screen {

	private MainScreen game;
	private Vector sprites;
	private boolean loaded;
	private Rect rateButtonArea;
	private Button background;
	private Button starsSprite;
	private Button cowSprite;
	private Button monkeySprite;
	private Button handSprite;
	private Button jbLogo;
	private Button musicLogo;

	public CreditsScreen(MainScreen game) {
		loaded = false;
		// Only y changes later, in paint, to 35 px above the hint target; x and size stay fixed.
		rateButtonArea = new Rect(80, 200, 150, 50);
		this.game = game;
	}

	public final String getTitle() {
		return MainScreen.getText(142);
	}

	public final int getId() {
		return 24;
	}

	public final boolean isFullScreen() {
		return true;
	}

	public final void onShow(int screenId) {
		// Images load on the first show only; later shows reuse the same sprites and their current
		// frames.
		if (!loaded) {
			sprites = new Vector();
			background = new Button(0.0F, 0.0F);
			starsSprite = new Button(79.5F, 207.90001F);
			cowSprite = new Button(71.25F, 228.36002F);
			monkeySprite = new Button(28.5F, 212.52F);
			handSprite = new Button(180F, 201.96F);
			// On tall screens the animated sprites move 58 px lower while background and logos
			// keep their place.
			if (game.isTallScreen()) {
				cowSprite.y += 58F;
				monkeySprite.y += 58F;
				handSprite.y += 58F;
				starsSprite.y += 58F;
			}
			jbLogo = new Button(10F, 50F);
			musicLogo = new Button(116.25F, 80F);
			background.setImage("credits/bkg_credits.png");
			starsSprite.setImages("", "credits/stars_anim_01.png", "credits/stars_anim_02.png",
					"credits/stars_anim_03.png");
			cowSprite.setImages("", "credits/cow_anim_01.png", "credits/cow_anim_02.png", "credits/cow_anim_03.png");
			monkeySprite.setImages("", "credits/monkey_anim_01.png", "credits/monkey_anim_02.png",
					"credits/monkey_anim_03.png");
			handSprite.setImages("", "credits/hand_anim_01.png", "credits/hand_anim_02.png", "credits/hand_anim_03.png");
			jbLogo.setImage("credits/jb_logo.png");
			musicLogo.setImage("credits/strategic_music_logo.png");
			sprites.removeAllElements();
			// Drawing follows this order, so the background has to stay first.
			sprites.addElement(background);
			sprites.addElement(starsSprite);
			sprites.addElement(cowSprite);
			sprites.addElement(monkeySprite);
			sprites.addElement(handSprite);
			sprites.addElement(jbLogo);
			sprites.addElement(musicLogo);
			loaded = true;
		}
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < sprites.size(); i++) {
			((Button) sprites.elementAt(i)).draw(g);
		}

		String appName = Application.name;
		game.boldFont.setColorAlpha(48, 38, 25, 255);
		float centerX = game.screenWidth / 2;
		float nameWidth = game.boldFont.getTextWidth(appName);
		float lineHeight = game.boldFont.getTextHeight(appName);
		// The first text line sits one line height plus 16 px from the top, and each later line
		// one line height lower.
		float lineY = lineHeight + 16F;
		game.boldFont.drawText(g, appName, centerX - nameWidth / 2.0F, lineY);
		lineY += lineHeight;
		String line = (new StringBuffer()).append(MainScreen.getText(146)).append(Application.version).toString();
		float versionWidth = game.boldFont.getTextWidth(line);
		game.boldFont.drawText(g, line, centerX - versionWidth / 2.0F, lineY);
		lineY += lineHeight;
		line = (new StringBuffer()).append(MainScreen.getText(145)).append(Application.vendor).toString();
		float vendorWidth = game.boldFont.getTextWidth(line);
		game.boldFont.drawText(g, line, centerX - vendorWidth / 2.0F, lineY);
		line = MainScreen.getText(144);
		Rect textBounds = game.boldFont.measure(line);
		// The label is centred 10 px left of the screen middle, and vertically on labelY plus
		// layoutOffset.
		centerX = game.screenWidth / 2 - 10;
		// Offset that centres a 320 px tall layout: a 400 px screen gives 40, a 320 px one 0.
		int layoutOffset = (game.screenHeight - 320) / 2;
		float labelY = 194F;
		if (game.isTallScreen()) {
			labelY = 200F;
		}
		game.boldFont.setColorAlpha(48, 38, 25, 255);
		game.boldFont.drawText(g, line, centerX - textBounds.width / 2.0F, (labelY - textBounds.height / 2.0F) + layoutOffset);
		game.boldFont.setColor(255, 255, 255);
		// The button and its tap area exist only when Application.hasRatingUrl() returns true.
		if (Application.hasRatingUrl()) {
			Element hintTarget = new Element();
			hintTarget.x = 180F;
			// With layoutOffset 0 the target is (180, 220) and the tap area starts at y 185; tall
			// screens move both 20 px lower.
			hintTarget.y = 220F + layoutOffset;
			hintTarget.height = 0.0F;
			hintTarget.width = 0.0F;
			if (game.isTallScreen()) {
				hintTarget.y += 20F;
			}
			game.tutorialHint.drawHint(g, MainScreen.getText(143), hintTarget, 2, 0);
			rateButtonArea.y = hintTarget.y - 35F;
		}
	}

	public final void update() {
		for (int i = 0; i < sprites.size(); i++) {
			((Button) sprites.elementAt(i)).advanceFrame();
		}
	}

	public final boolean pointerTapped(int x, int y) {
		// Taps are consumed whenever Application.hasRatingUrl() is true, even outside the button.
		if (Application.hasRatingUrl()) {
			if (rateButtonArea.contains(x, y)) {
				game.showMoreGames();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only key codes 100 and 47 are handled, and both show the same address through game.showText.
	 */
	public final boolean handleKey(int key) {
		boolean handled = false;
		if (key == 100 || key == 47) {
			game.showText("http://www.game-studio.example");
			handled = true;
		}
		return handled;
	}
}
