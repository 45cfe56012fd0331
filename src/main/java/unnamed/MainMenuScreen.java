/*
 * Runs the main menu screen. enter loads the background, button and sprite images once, restores
 * saved settings and counters from ResourceManager, and moves the buttons for the screen height.
 * paint draws the background, the animated figures, the button strip and, while the game is
 * uninitialized, a loading image. update steps the animations, the hint counter and a fade/pulse
 * cycle that moves MainScreen.profileList to its next entry. handlePointer maps taps to screens,
 * and handleKey turns keys into taps. enter must run first, because mainScreen and the images are
 * set only there.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Main menu: animated background, menu buttons and loading of the saved state.
 */
public final class MainMenuScreen {

    /**
     * Set only in enter, so paint, update and handlePointer throw NullPointerException if called
     * before it.
     */
    private MainScreen mainScreen;

    /**
     * Set at the very end of enter. If an exception escapes partway through, the next call to
     * enter loads everything again.
     */
    private boolean initialized = false;

	private ImageSprite backgroundImage;

	private ImageSprite buttonsImage;

	/**
	 * Shown while the game is not yet initialized
	 */
	private ImageSprite loadingImage;

	private ImageSprite paperImage;

	private boolean dirty = false;

    /**
     * Decays by 0.25 per call of {@link #decayShake()}
     */
    private float shakeOffset = 0;

    private Backdrop fadeLayer = null;

	/**
	 * Ticks since the last tap on the quit button
	 */
	private static int idleTicks = 0;

	/**
	 * Only its parity is used: tick sets hintTicks to 20 on every even count.
	 */
	private static int tickCounter = 0;

	private static float fadeAlpha = 1.0f; // 0 ... 1

	/**
	 * Grows by 0.05 per update; starts a pulse when above 15
	 */
	private static float pulseTimer = 0.0f;

	/**
	 * Shared by update and tick. While it is true and the game is initialized, update fades in
	 * instead of out.
	 */
	private boolean pulseActive = false;

	/**
	 * Counts down by one per update, down to zero. It is refilled to 20 by tick on even counts and
	 * by update on every 200th call.
	 */
	private static int hintTicks = 0;

	/**
	 * Animated figures of the background
	 */
	private AnimatedSprite birdSprite;
	private AnimatedSprite eyeSprite;
	private AnimatedSprite fishSprite;
	private AnimatedSprite hamsterSprite;
	private AnimatedSprite hareSprite;
	private AnimatedSprite ratSprite;
	private AnimatedSprite snakeSprite;

	/**
	 * Kept between 0 and the catalog's animals length minus one by handleKey.
	 */
	private int selectedIndex;

	/**
	 * All sprites that are drawn and animated
	 */
	private Vector animations = new Vector();

	private Rect backButton = new Rect(-20, 100, 90, 100);

	/**
	 * Counts calls to update; it is static, so every instance shares one count.
	 */
	private static int globalTick = 0;

	// menu buttons
	private Rect playButton = new Rect(43.5f, 225.5f, 67.5f, 94.5f); 
	private Rect creditsButton = new Rect(120, 249.5f, 36, 70.5f);
	private Rect optionsButton = new Rect(1.5f, 252.5f, 34.5f, 67.5f);
	private Rect quitButton = new Rect(202.5f, 254.75f, 34.5f, 65.25f);
	private Rect aboutButton = new Rect(162f, 254.75f, 34.5f, 65.25f);

	/**
	 * Counts ticks and starts the music when soundDisabled is set but the music is not playing. It
	 * also forces full opacity with no pulse, so the next update() fades out again.
	 */
	final void tick() {
		idleTicks++;
		tickCounter++;

		if (MainScreen.getInstance().debugEnabled) {
			MainScreen.getInstance();
		}

		// start the music if it is switched on but not playing
		if (MainScreen.getInstance().soundDisabled && !MainScreen.getInstance().musicPlaying) {
			MainScreen.startMusic();
		}

		if (tickCounter % 2 == 0) {
			hintTicks = 20;
		}
		fadeAlpha = 1.0f;
		pulseActive = false;
	}

	/**
	 * Loads the menu graphics and the saved state once
	 */
	public final void enter(MainScreen mainScreen) {
		if (initialized) return;

		this.mainScreen = mainScreen;

		// short screens move the figures down, tall ones up
		final boolean shortScreen = !mainScreen.isTallScreen();
		// offset is 40 on short screens and -40 on tall ones. The bird lands at y 224.75 or 304.75,
		// and the eye at 145 or 225.
		final int offset = shortScreen ? 40 : -40;

		birdSprite = new AnimatedSprite(135.f, 264.75f - offset);
        eyeSprite = new AnimatedSprite(173.f + 40.f, 225.f - offset - 40.f);
        fishSprite = new AnimatedSprite(100.25f + 40.f, 210f - offset - 40.f);
		hamsterSprite = new AnimatedSprite(1.5f, 240.75f - offset);
		hareSprite = new AnimatedSprite(180.f, 259.f - offset);
		ratSprite = new AnimatedSprite(37.5f, 212.25f - offset);
		snakeSprite = new AnimatedSprite(80.25f, 168.75f - offset);

		mainScreen.loadingTick();
		backgroundImage = TextFactory.create("main_menu/bkg_main_menu.png");

		mainScreen.loadingTick();
		buttonsImage = TextFactory.create("main_menu/buttons_all.png");

		mainScreen.loadingTick();
		loadingImage = TextFactory.create("main_menu/loading.png");

		mainScreen.loadingTick();
		TextFactory.create("options/icon_bird.png");

		mainScreen.loadingTick();
		paperImage = TextFactory.create("interface/big_paper.png");

		birdSprite.loadFrames("main_menu/anim/bird_01.png", "main_menu/anim/bird_02.png", "main_menu/anim/bird_03.png", null);

		// eye and fish only fit on tall screens
		if (!shortScreen) {
		    eyeSprite.loadFrames("main_menu/anim/eye_01.png", "main_menu/anim/eye_02.png", "main_menu/anim/eye_03.png", null);
			fishSprite.loadFrames("main_menu/anim/fish_01.png", "main_menu/anim/fish_02.png", "main_menu/anim/fish_03.png", "main_menu/anim/fish_04.png", null);

            // Example: with a screen height of 400, the back button moves down by 60, from y 100
            // to 160. This shift is 20 less than the one applied to the menu buttons below.
            backButton.y += mainScreen.screenHeight - 320 - 20;
		}

		hamsterSprite.loadFrames("main_menu/anim/hamster_01.png", "main_menu/anim/hamster_02.png", "main_menu/anim/hamster_03.png", null);
	    hareSprite.loadFrames("main_menu/anim/hare_01.png", "main_menu/anim/hare_02.png", "main_menu/anim/hare_03.png", null);
        ratSprite.loadFrames("main_menu/anim/rat_01.png", "main_menu/anim/rat_02.png", "main_menu/anim/rat_03.png", null);
        snakeSprite.loadFrames("main_menu/anim/snake_01.png", "main_menu/anim/snake_02.png", "main_menu/anim/snake_03.png", null);

		// The fish has four frames and is the only figure without ping-pong, so it plays
		// 0,1,2,3,0,1 and so on.
		fishSprite.pingPong = false;

        // paint draws in this order, so figures added later are painted over earlier ones.
        animations.addElement(birdSprite);
		if (!shortScreen) {
            animations.addElement(eyeSprite);
            animations.addElement(fishSprite);
		}
        animations.addElement(hamsterSprite);
		animations.addElement(hareSprite);
        animations.addElement(ratSprite);
        animations.addElement(snakeSprite);

		// read the saved state
		SaveGame saveGame = MainScreen.getInstance().saveGame;
		// key is empty here, so the branch below always runs and skipElapsed ends at 0, which
		// enables the hint-countdown adjustment further down.
		String key = "";
		int skipElapsed = 1;
		if (key.length() == 0) {
			String name = saveGame.fileName;
			skipElapsed = 0;
		}
		// The record store is loaded before any read below.
		ResourceManager.loadRecordStore();
		MainScreen game = MainScreen.getInstance();
		GameUtils.currentTime();
		// Saved values are applied only when the flag at offset 1 reads true; otherwise every
		// field keeps the value it had before enter.
		if (ResourceManager.readBoolean(1, false)) {
			game.musicEnabled = ResourceManager.readInt(3, 1) == 1;
			game.tutorialEnabled = ResourceManager.readInt(7, 1) == 1;
			// Passing GameUtils.currentTime() here makes elapsed below come out near zero when that
			// value is returned.
			long lastSaveTime = ResourceManager.readLong(659, GameUtils.currentTime());
			saveGame.lastSaveTime = ResourceManager.readLong(675, GameUtils.currentTime());
			saveGame.playTime = ResourceManager.readLong(691, GameUtils.currentTime());
			saveGame.sessionStart = ResourceManager.readLong(707, GameUtils.currentTime());
			// The stored count is multiplied by 20 here, which matches the 20 subtracted per
			// elapsed second below.
			game.toolbar.hintCountdown = ResourceManager.readInt(11, 0) * 20;
			game.toolbar.hintsUsed = ResourceManager.readInt(15, 0);
			game.toolbar.failedMerges = ResourceManager.readInt(19, 0);
			game.extraHints = ResourceManager.readInt(23, 0);
			game.hardMode = ResourceManager.readInt(27, 0) == 1;
			game.episodeTotal = ResourceManager.readInt(31, 0);
			game.hintsEnabled = ResourceManager.readInt(43, 0) == 1;
			// episodeNumber also decides whether AnimalTable.rebuildList fills the link list.
			game.episodeNumber = ResourceManager.readInt(39, 0);
			game.toolbar.elapsedMillis = ResourceManager.readLong(723, 0L);
			game.toolbar.lastSavedMillis = ResourceManager.readLong(739, 0L);
			game.bonusCount = ResourceManager.readInt(47, 0);
			game.lastScreenId = ResourceManager.readInt(51, 0);
			game.hasTutorialHint = ResourceManager.readInt(55, 0) == 1;
			game.hintShown = ResourceManager.readInt(59, 0) == 1;
			game.endOfEpisode = ResourceManager.readInt(63, 0) == 1;
			game.debugEnabled = ResourceManager.readInt(67, 0) == 1;
			game.soundDisabled = ResourceManager.readInt(71, 0) == 1;
			saveGame.dirty = ResourceManager.readInt(79, 0) == 1;
			saveGame.loaded = ResourceManager.readInt(75, 0) == 1;
			game.adsRemoved = ResourceManager.readInt(83, 0) == 1;
			game.achievements.firstChain = ResourceManager.readInt(87, 0) == 1;
			game.achievements.tenChains = ResourceManager.readInt(91, 0) == 1;
			game.achievements.allAnimals = ResourceManager.readInt(95, 0) == 1;
			game.achievements.fastChain = ResourceManager.readInt(99, 0) == 1;
			game.achievements.noHints = ResourceManager.readInt(103, 0) == 1;
			game.comingSoonText = ResourceManager.readString(755, "");
			game.featuredIconPath = ResourceManager.readString(1779, "");
			game.appStoreName = ResourceManager.readString(2803, "");
			game.ddIconName = ResourceManager.readString(3827, "");
			if (skipElapsed == 0) {
				// count down the time that passed since the last save, in seconds (the clock gives ms)
				long elapsed = (GameUtils.currentTime() - lastSaveTime) / 1000;
				Toolbar toolbar = game.toolbar;
				// Example: a stored 30 gives 600. After 10 seconds it is 600 - 200 = 400. After 40
				// seconds it would be -200, which the next check clamps to 0.
				toolbar.hintCountdown = (int) (toolbar.hintCountdown - elapsed * 20L);
				if (game.toolbar.hintCountdown < 0) {
					game.toolbar.hintCountdown = 0;
				}
			}
		}

		MainScreen.getInstance().needsRedraw = false;

		// Buttons are placed for a 320-high screen and moved down by the surplus. With a height of
		// 400, the play button goes from y 225.5 to 305.5.
		playButton.y += mainScreen.screenHeight - 320;
		creditsButton.y += mainScreen.screenHeight - 320;
		quitButton.y += mainScreen.screenHeight - 320;
		optionsButton.y += mainScreen.screenHeight - 320;
		aboutButton.y += mainScreen.screenHeight - 320;

		initialized = true;
	}

	public static void release() {
	}

	public final void paint(Graphics g) {
		try {
			if (backgroundImage != null)
				backgroundImage.drawScaled(g, 0, 0, mainScreen.screenWidth, mainScreen.screenHeight);

			for (int i = 0; i < animations.size(); i++) {
			    ((AnimatedSprite)animations.elementAt(i)).paintFrame(g);
			}

			// The button strip is anchored to the bottom edge: at height 320 it starts at y 180.5.
			buttonsImage.draw(g, 0, mainScreen.screenHeight - 139.5f);

            // Here the test is screenHeight <= 320, whereas enter uses isTallScreen().
            boolean shortScreen = mainScreen.screenHeight <= 320;

			// The loading image sits at y 230.75 on short screens and 310.75 on others.
			if (!mainScreen.initialized)
			    loadingImage.draw(g, 0, 230.75f + 40f - (shortScreen ? 40 : -40));
		}
		catch (Exception e) {
			// Any exception while drawing is printed and the rest of this frame is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Advances the animations, the hint timer and the fade
	 */
	public final void update() {
		boolean done = true;

		for (int i = 0; i < animations.size(); i++) {
		    ((AnimatedSprite)animations.elementAt(i)).advanceFrame();
			done = done && !((AnimatedSprite)animations.elementAt(i)).playing;
		}

		if (hintTicks > 0)
	    	hintTicks--;

		// Every 200th update restarts the 20-step hint countdown.
		if (++globalTick % 200 == 0)
			hintTicks = 20;

		// At 0.05 per step, fading in from 0 to 1 takes about 20 updates; reaching 1 ends the
		// pulse.
		if (mainScreen.initialized && pulseActive) {
			if (fadeAlpha < 1.0f)
				fadeAlpha += 0.05f;
			else {
				fadeAlpha = 1.0f;
				pulseActive = false;

				// step to the next save entry
				SaveGame2 saves = mainScreen.profileList;
				if (saves.entries.size() != 0) {
					boolean found = false;
					int tries = 0;
					do {
						// Wraps around: with 3 entries, currentIndex 2 becomes 0.
						saves.currentIndex = (saves.currentIndex + 1) % saves.entries.size();
						saves.currentRecord = (SaveRecord)saves.entries.elementAt(saves.currentIndex);
						tries++;

						long hintPause = 30 * 60 * 1000; // 30 minutes
						found = GameUtils.currentTime() >= hintPause;

					} while (tries <= saves.entries.size() && !found);

					// When no entry qualifies, or the list is empty, the selection is replaced by
					// a fresh SaveRecord and the image is dropped.
					if (!found) {
						saves.currentRecord = new SaveRecord();
						saves.currentImage = null;
					}
				}
				else {
					saves.currentRecord = new SaveRecord();
					saves.currentImage = null;
				}
			}
		}
		else {
			if (fadeAlpha > 0.0f)
				fadeAlpha -= 0.05f;
			else
				fadeAlpha = 0.0f;
		}

		// pulseTimer keeps growing during a pulse but is only checked when no pulse is active;
		// roughly 300 updates pass before a new pulse starts.
		pulseTimer += 0.05f;
		if (!pulseActive && pulseTimer > 15) {
			pulseActive = true;
			pulseTimer = 0.0f;
		}
	}

	/**
	 * Handles a tap on the menu buttons
	 */
	final void handlePointer(int x, int y) {
		// Taps are ignored until the game is initialized, the same condition under which paint
		// shows the loading image.
		if (!MainScreen.instance.initialized)
			return;

		// Buttons are tested in this order and only the first hit acts, so overlapping areas go to
		// the earlier button.
		if (playButton.contains(x, y)) {
			mainScreen.soundPlayer.playSound(0);

			// When checkLicense returns true, the game switches to screen 15 and startMainQuest is
			// not called.
			if (MainScreen.getInstance().checkLicense()) {
				MainScreen.getInstance().goToScreen(15);
				return;
			}

			mainScreen.startMainQuest();
		}
		else if (optionsButton.contains(x, y)) {
			mainScreen.soundPlayer.playSound(0);
			mainScreen.goToScreen(23);
		}
		else if (creditsButton.contains(x, y)) {
			mainScreen.soundPlayer.playSound(0);
			mainScreen.goToScreen(24);
		}
		else if (aboutButton.contains(x, y)) {
			mainScreen.soundPlayer.playSound(0);
			mainScreen.goToScreen(44);
		}
		else if (quitButton.contains(x, y)) {
			idleTicks = 0;
            ResourceManager.requestExit();
		}
		else if (backButton.contains(x, y) && mainScreen.profileList.currentRecord != null) {
			SaveGame2 saves = mainScreen.profileList;
		}
	}

	public final boolean isTransitioning() {
	    return false;
	}

	public final void paintOverlay(Graphics graphics) {
	}

	public final void decayShake() {
		// Example: 0.6 becomes 0.35, then 0.1, then -0.15. The next call sets it to 0, so a value
		// that is not a multiple of 0.25 dips below zero for one call.
		if (shakeOffset > 0)
			shakeOffset -= 0.25f;
		else
			shakeOffset = 0;
	}

    public final void clearDirty() {
        dirty = false;
    }

	/**
	 * Moves the selection or presses the button bound to the key
	 */
	public final boolean handleKey(int keyCode) {
		// Keys 1 and 3 move the selection without returning true, so the method returns false
		// unless one of the button keys below also matches.
		if (Screen.isKey1(keyCode)) {
			if (selectedIndex > 0)
				selectedIndex--;
		}
		if (Screen.isKey3(keyCode)) {
			if (selectedIndex < AnimalCatalog.getInstance().animals.length - 1)
				selectedIndex++;
		}

		// the remaining keys act like a tap on a button
		if (Screen.isKey6(keyCode)) {
			// The key is sent through mainScreen.handleTouch at the button's x and y plus 5, so it
			// takes the same path as a real tap on that button.
			mainScreen.handleTouch((int)playButton.x + 5, (int)playButton.y + 5);
			return true;
		}
		else if (Screen.isKey2(keyCode)) {
            mainScreen.handleTouch((int)optionsButton.x + 5, (int)optionsButton.y + 5);
            return true;
		}
		else if (Screen.isKey8(keyCode)) {
			mainScreen.handleTouch((int)aboutButton.x + 5, (int)aboutButton.y + 5);
			return true;
		}
		else if (Screen.isKey4(keyCode)) {
			mainScreen.handleTouch((int)creditsButton.x + 5, (int)creditsButton.y + 5);
            return true;
		}
		else if (Screen.isKeyHashOrZ(keyCode)) {
            mainScreen.handleTouch((int)quitButton.x + 5, (int)quitButton.y + 5);
            return true;
		}
		return false;
	}
}
