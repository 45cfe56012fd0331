package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

/**
 * Credits with animated sprites and logos, built once on the first show and reused afterwards.
 */
public final class CreditsScreen extends Screen {

	private MainScreen game;
	private Vector sprites;
	private boolean loaded;
	private Rect backButtonArea;
	private Button background;
	private Button starsSprite;
	private Button cowSprite;
	private Button monkeySprite;
	private Button handSprite;
	private Button jbLogo;
	private Button musicLogo;

	public CreditsScreen(MainScreen mainscreen) {
		loaded = false;
		backButtonArea = new Rect(80, 200, 150, 50);
		game = mainscreen;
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

	public final void onShow(int i) {
		CreditsScreen creditscreen = this;
		// Sprites and images are created only on the first show; later shows keep them.
		if (!creditscreen.loaded) {
			sprites = new Vector();
			background = new Button(0.0F, 0.0F);
			starsSprite = new Button(79.5F, 207.90001F);
			cowSprite = new Button(71.25F, 228.36002F);
			monkeySprite = new Button(28.5F, 212.52F);
			handSprite = new Button(180F, 201.96F);
			// On wide screens only the four animated sprites move down 58 px; the background and
			// logos stay.
			if (game.isWide()) {
				creditscreen.cowSprite.y += 58F;
				creditscreen.monkeySprite.y += 58F;
				creditscreen.handSprite.y += 58F;
				creditscreen.starsSprite.y += 58F;
			}
			creditscreen.jbLogo = new Button(10F, 50F);
			creditscreen.musicLogo = new Button(116.25F, 80F);
			creditscreen.background.setImage("credits/bkg_credits.png");
			creditscreen.starsSprite.setImages("", "credits/stars_anim_01.png", "credits/stars_anim_02.png",
					"credits/stars_anim_03.png");
			creditscreen.cowSprite.setImages("", "credits/cow_anim_01.png", "credits/cow_anim_02.png", "credits/cow_anim_03.png");
			creditscreen.monkeySprite.setImages("", "credits/monkey_anim_01.png", "credits/monkey_anim_02.png",
					"credits/monkey_anim_03.png");
			creditscreen.handSprite.setImages("", "credits/hand_anim_01.png", "credits/hand_anim_02.png", "credits/hand_anim_03.png");
			creditscreen.jbLogo.setImage("credits/jb_logo.png");
			creditscreen.musicLogo.setImage("credits/strategic_music_logo.png");
			CreditsScreen creditscreen1 = creditscreen;
			// The vector order is the draw order, so the background goes first and everything else
			// paints over it.
			creditscreen1.sprites.removeAllElements();
			creditscreen1.sprites.addElement(creditscreen1.background);
			creditscreen1.sprites.addElement(creditscreen1.starsSprite);
			creditscreen1.sprites.addElement(creditscreen1.cowSprite);
			creditscreen1.sprites.addElement(creditscreen1.monkeySprite);
			creditscreen1.sprites.addElement(creditscreen1.handSprite);
			creditscreen1.sprites.addElement(creditscreen1.jbLogo);
			creditscreen1.sprites.addElement(creditscreen1.musicLogo);
			creditscreen.loaded = true;
		}
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < sprites.size(); i++) {
			((Button) sprites.elementAt(i)).draw(g);
		}

		String s = Application.name;
		game.boldFont.setColorAlpha(48, 38, 25, 255);
		float f = game.screenWidth / 2;
		float f1 = game.boldFont.getTextWidth(s);
		float f4 = game.boldFont.getTextHeight(s);
		// Three centred lines, the first one line height plus 16 px from the top and each next one
		// a line height lower.
		float f7 = f4 + 16F;
		game.boldFont.drawText(g, s, f - f1 / 2.0F, f7);
		f7 += f4;
		String s1 = (new StringBuffer()).append(MainScreen.getText(146)).append(Application.version).toString();
		float f2 = game.boldFont.getTextWidth(s1);
		game.boldFont.drawText(g, s1, f - f2 / 2.0F, f7);
		f7 += f4;
		s1 = (new StringBuffer()).append(MainScreen.getText(145)).append(Application.vendor).toString();
		float f3 = game.boldFont.getTextWidth(s1);
		game.boldFont.drawText(g, s1, f - f3 / 2.0F, f7);
		s1 = MainScreen.getText(144);
		Rect textBounds = game.boldFont.measure(s1);
		f = game.screenWidth / 2 - 10;
		// Centres a 320 px tall layout; e.g. a 400 px screen gives an offset of 40.
		int i = (game.screenHeight - 320) / 2;
		float f5 = 194F;
		if (game.isWide()) {
			f5 = 200F;
		}
		game.boldFont.setColorAlpha(48, 38, 25, 255);
		game.boldFont.drawText(g, s1, f - textBounds.width / 2.0F, (f5 - textBounds.height / 2.0F) + (float) i);
		game.boldFont.setColor(255, 255, 255);
		// The button and its tap area exist only when Application.a() returns true.
		if (Application.hasRatingUrl()) {
			Element element = new Element();
			element.x = 180F;
			element.y = 220F + (float) i;
			element.height = 0.0F;
			element.width = 0.0F;
			if (game.isWide()) {
				element.y += 20F;
			}
			game.sounds.drawHint(g, MainScreen.getText(143), element, 2, 0);
			// The tap area follows the drawn button, starting 35 px above it.
			backButtonArea.y = element.y - 35F;
		}
	}

	public final void update() {
		for (int i = 0; i < sprites.size(); i++) {
			((Button) sprites.elementAt(i)).advanceFrame();
		}
	}

	public final boolean pointerTapped(int i, int j) {
		// Taps are consumed whenever Application.a() is true, even outside the button.
		if (Application.hasRatingUrl()) {
			if (backButtonArea.contains(i, j)) {
				game.showMoreGames();
			}
			return true;
		} else {
			return false;
		}
	}

	public final boolean handleKey(int i) {
		boolean flag = false;
		// Either of two key codes shows the address text and reports the key as handled.
		if (i == 100 || i == 47) {
			game.showText("http://www.game-studio.example");
			flag = true;
		}
		return flag;
	}
}
