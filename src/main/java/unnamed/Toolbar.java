/*
 * Owns the hint countdown and the toolbar buttons. init loads every image and puts four buttons
 * into the buttons list. update moves the countdown on by wall-clock time and decays each button's
 * press timer. draw and handlePress pick which buttons show and respond based on game.screenId and
 * the current screen's flags. handleKey turns keys into synthetic touches at button centres.
 * TimerHint and TimeDisplay read hintCountdown through MainScreen.instance.toolbar, and init has
 * to run before update, draw or handlePress use the loaded images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Toolbar
{
	/**
	 * Counts 20 ticks per second, so 1200 is one minute. update keeps it between 0 and 1200.
	 */
	public int hintCountdown = 1200;

	public int hintsUsed;

	public int failedMerges;

	ImageSprite tapImage;

	/**
	 * A value of 0 means no tick has been recorded yet. update then takes off a single tick and
	 * starts timing from the current time.
	 */
	private static long lastTickTime = 0;

	public static long maxTimeMillis = 14400000L;

	public long elapsedMillis = 0;

	public long lastSavedMillis = 0;

	/**
	 * Order matters: handlePress checks only index 0 (menuButton) on full-screen screens.
	 */
	private Vector buttons = new Vector();

	public TimedSprite menuButton = new TimedSprite(0, 0);

	TimerHint hintTimer = new TimerHint(3, 1);

	private TimeDisplay timeDisplay = new TimeDisplay(17, 2);

	private PlainSprite extraHintsButton = new PlainSprite(4, 3);

	private ToolbarButton resetButton = new ToolbarButton(5, 3);

	private ImagePreview logButton = new ImagePreview(6, 4);

	public ToolbarButton forwardButton = new ToolbarButton(1, 5);

	private ToolbarButton privacyButton = new ToolbarButton(16, 5);

	public ToolbarButton helpButton = new ToolbarButton(7, 5);

	private ToolbarButton creditsButton = new ToolbarButton(8, 5);

	private ToolbarButton zoomButton = new ToolbarButton(14, 3);

	private ToolbarButton optionsButton = new ToolbarButton(15, 3);

	private float fadeAmount = 0.0F;

	private MainScreen game;

	private int selectedSlot;

	/**
	 * When set, the next update restarts timing from the current time, so the gap before it is not
	 * taken off the countdown.
	 */
	public static boolean resetRequested;

	public Toolbar(MainScreen mainScreen)
	{
		game = mainScreen;
	}

	public final void init()
	{
		game.loadingTick();
		tapImage = TextFactory.create("interface/tap.png");
		// Replaces the forward button made with the field and shifts the new one 8 pixels right
		// before its image loads.
		forwardButton = new ToolbarButton(1, 5);
		forwardButton.x += 8.0F;
		privacyButton = new ToolbarButton(16, 5);
		menuButton.load("toolbar/back.png", "toolbar/menu.png");
		hintTimer.loadImages("toolbar/hint_03.png",
				"toolbar/hint_03_glow.png");
		timeDisplay.loadImages("toolbar/hint_01_two_lamp.png",
				"toolbar/hint_02_two_lamp.png");
		extraHintsButton.load("toolbar/extra_hints.png");
		resetButton.load("toolbar/reset.png");
		logButton.load("toolbar/log.png");
		helpButton.load("toolbar/help.png");
		helpButton.x += 5.0F;
		creditsButton.load("toolbar/credits.png");
		privacyButton.load("toolbar/privacy_policy_button.png");
		zoomButton.load("toolbar/zoom.png");
		optionsButton.load("toolbar/options.png");
		if (forwardButton != null)
		{
			forwardButton.load("toolbar/forward.png");
		}
		// Only these four go into the list. The other buttons are ticked, painted and hit-tested
		// one by one.
		buttons.addElement(menuButton);
		buttons.addElement(hintTimer);
		buttons.addElement(timeDisplay);
		buttons.addElement(logButton);
	}

	public final void update()
	{
		long currentTime = System.currentTimeMillis();
		if (resetRequested)
		{
			resetRequested = false;
			lastTickTime = currentTime;
		}
		if (hintCountdown != 0)
		{
			if (lastTickTime > 0)
			{
				// the timer counts 20 ticks per second
				long elapsedTicks = (currentTime - lastTickTime) * 20L / 1000L;
				hintCountdown = (int) (hintCountdown - elapsedTicks);
				if (elapsedTicks > 0)
				{
					// lastTickTime moves forward only by the whole ticks used, so the leftover
					// milliseconds count toward the next call. For example, 175 ms elapsed gives 3
					// ticks and moves lastTickTime forward by 150 ms, keeping 25 ms.
					lastTickTime += elapsedTicks * 1000L / 20L;
				}
			}
			else
			{
				hintCountdown--;
				lastTickTime = currentTime;
			}
			// This runs only while the countdown was non-zero. After the clamp below sets it to 0,
			// the sound plays once when the countdown runs out on screens 1 to 4.
			if (hintCountdown <= 0 && (game.screenId == 1 || game.screenId == 2 || game.screenId == 3 || game.screenId == 4))
			{
				game.soundPlayer.playSound(10);
			}
			if (hintCountdown < 0)
			{
				hintCountdown = 0;
			}
			if (hintCountdown > 1200)
			{
				hintCountdown = 1200;
			}
		}
		for (int i = 0; i < buttons.size(); i++)
		{
			((ToolbarButton) buttons.elementAt(i)).tick();
		}
		helpButton.tick();
		extraHintsButton.tick();
		resetButton.tick();
		zoomButton.tick();
		optionsButton.tick();
		if (forwardButton != null)
		{
			forwardButton.tick();
		}
		privacyButton.tick();
		// On screen 6, fadeAmount grows by 0.1 on each update and reaches 1 after ten updates.
		// resetFade sets it back to 0.
		if (game.screenId == 6)
		{
			fadeAmount += 0.1F;
			fadeAmount = MainScreen.clamp(fadeAmount, 0.0F, 1.0F);
		}
	}

	public final void draw(Graphics g)
	{
		if (game.screenId == 24)
		{
			// menuButton.x is set before the interactive check, so it is updated even when nothing
			// else is drawn.
			menuButton.x = 8.0F;
		}
		else
		{
			menuButton.x = 0.0F;
		}
		if (!game.currentScreen.isInteractive())
		{
			return;
		}
		Screen cur = game.currentScreen;
		if (game.currentScreen.showsOptionsButton())
		{
			optionsButton.paint(g);
		}
		cur = game.currentScreen;
		if (game.screenId == 24
				&& MainScreen.getText(0).length() > 1)
		{
			privacyButton.paint(g);
		}
		if ((game.screenId == 9 || game.screenId == 44)
				&& forwardButton != null)
		{
			forwardButton.paint(g);
		}
		// Full-screen screens get only the menu button after the options, privacy and forward
		// buttons above.
		if (game.currentScreen.isFullScreen())
		{
			menuButton.paint(g);
			return;
		}
		int count = buttons.size();
		for (int i = 0; i < count; i++)
		{
			((ToolbarButton) buttons.elementAt(i)).paint(g);
		}
		// The reset button takes the extra-hints button's place once every item is completed.
		if (isLevelComplete())
		{
			resetButton.paint(g);
		}
		else
		{
			extraHintsButton.paint(g);
		}
		helpButton.paint(g);
		if (Screen.toolbarKeyFocus == 1)
		{
			// Cursor for key navigation. For example, with screenWidth 240 and slot 2, cursorX =
			// 0 + 80 + 10 = 90.
			int cursorX = (MainScreen.getInstance().screenWidth - 240) / 2
					+ selectedSlot * 40 - (selectedSlot > 3 ? 4 : 0) + 10;
			int cursorY = ToolbarButton.rowY();
			int offsetX = 0;
			// The rectangle is drawn at cursorX - 10 + offsetX. For example, with screenWidth 240,
			// slot 5 gives cursorX 0 + 200 - 4 + 10 = 206 and a rectangle at x 196, while slot 4
			// gives 166 and a rectangle at 160.
			if (selectedSlot == 5)
			{
				offsetX = 0;
			}
			else
			{
				offsetX = 4;
			}
			Screen.drawFocusRect(g, cursorX - 10 + offsetX, cursorY + 18 - 15, 36.0F,
					36.0F);
		}
	}

	/**
	 * Every path returns false; the isFullScreen result is not used.
	 */
	public final boolean checkHint(int x, int y)
	{
		if (game.currentScreen == null)
		{
			return false;
		}
		if (!game.currentScreen.isInteractive())
		{
			return false;
		}
		game.currentScreen.isFullScreen();
		return false;
	}

	/**
	 * Returns true when a touch leads to a screen change or hits a button in the list. Checks run
	 * in a fixed order, and the first match returns. The help, reset and extra-hints checks at the
	 * end can still act but return false.
	 */
	public final boolean handlePress(int x, int y)
	{
		int i = 0;
		if (!game.currentScreen.isInteractive())
		{
			return false;
		}
		if (game.mainMenuScreen.isTransitioning())
		{
			return false;
		}
		Rect rect;
		// On screens 1 to 4, the 32 by 32 area at the top-right corner goes to screen 45 before
		// any button is checked.
		if ((game.screenId == 1 || game.screenId == 2
				|| game.screenId == 3 || game.screenId == 4)
				&& (rect = new Rect(game.screenWidth - 32, 0, 32, 32))
						.contains(x, y))
		{
			game.goToScreen(45);
			return true;
		}
		if (game.screenId == 24 && MainScreen.getText(0).length() > 1
				&& privacyButton.hitTest(x, y))
		{
			game.soundPlayer.playSound(0);
			game.goToScreen(21);
			return true;
		}
		int screenBeforeHelp = game.screenId;
		// On screen 9, the forward button goes to 43. From 43 it goes to 23, and from 44 it goes
		// to 46.
		if (game.screenId == 9 && forwardButton != null
				&& forwardButton.hitTest(x, y))
		{
			game.soundPlayer.playSound(0);
			game.goToScreen(43);
			return true;
		}
		if (forwardButton != null && forwardButton.hitTest(x, y))
		{
			if (game.screenId == 43)
			{
				game.soundPlayer.playSound(0);
				game.goToScreen(23);
				return true;
			}
			if (game.screenId == 44)
			{
				game.soundPlayer.playSound(0);
				game.goToScreen(46);
				return true;
			}
		}
		Screen cur = game.currentScreen;
		cur = game.currentScreen;
		if (game.currentScreen.showsOptionsButton()
				&& optionsButton.hitTest(x, y))
		{
			game.soundPlayer.playSound(0);
			game.goToScreen(23);
			return true;
		}
		boolean fullscreen = game.currentScreen.isFullScreen();
		// On full-screen screens only index 0 is tested. hitTest also clears the badge and starts
		// the press timer, so only the first button hit gets that effect.
		while (i < buttons.size()
				&& (!fullscreen || i <= 0))
		{
			if (((ToolbarButton) buttons.elementAt(i)).hitTest(x, y))
			{
				switch (((ToolbarButton) buttons.elementAt(i)).type)
				{
				case 0:
					DebugLog.log(new StringBuffer().append(
							"BUTTON_BACK ").append(game.screenId)
							.toString());
					if (game.screenId == 21)
					{
						game.goToScreen(24);
					}
					else if (game.screenId == 9)
					{
						game.goToScreen(1);
					}
					else if (game.screenId == 43)
					{
						game.goToScreen(9);
					}
					else if (game.screenId == 7)
					{
						game.goToScreen(1);
					}
					else if (game.screenId == 40)
					{
						game.goToScreen(30);
					}
					else if (game.screenId == 45)
					{
						// Returns to the screen number kept in previousScreenId.
						game.goToScreen(game.currentScreen.previousScreenId);
					}
					else if (game.screenId == 30 || game.screenId == 6)
					{
						game.goToScreen(1);
					}
					else if (fullscreen)
					{
						// Full-screen screens not handled above save progress and the save game
						// before going to screen 13.
						game.saveProgress();
						game.saveGame.save();
						game.goToScreen(13);
					}
					else if (game.screenId != 1)
					{
						game.goToScreen(1);
					}
					else
					{
						game.goToScreen(13);
					}
					game.soundPlayer.playSound(0);
					break;
				case 2:
					if (isLevelComplete())
					{
						game.goToScreen(22);
						break;
					}
					// If the countdown is still running, it shows hint 0 and restarts the
					// countdown. Otherwise it plays sound 2.
					if (hintCountdown != 0)
					{
						game.showHint(0);
						resetTimer();
						game.saveGame.save();
						break;
					}
					game.soundPlayer.playSound(2);
					break;
				case 3:
				case 17:
					if (game.screenId == 30)
					{
						game.goToScreen(1);
					}
					// A hint is given only when the countdown has run out and not every countable
					// item is completed. A type 3 button asks for hint 0 and a type 17 button asks
					// for hint 1.
					if (game.completedCount < game.countCountableItems()
							&& MainScreen.getInstance().toolbar.hintCountdown <= 0)
					{
						MainScreen.getInstance()
								.showHint(
										((ToolbarButton) buttons
												.elementAt(i)).type == 3 ? 0
												: 1);
						MainScreen.getInstance().toolbar.resetTimer();
						MainScreen.getInstance().saveGame.save();
					}
					game.soundPlayer.playSound(0);
					break;
				case 6:
					game.soundPlayer.playSound(0);
					if (game.screenId != 7)
					{
						game.goToScreen(7);
					}
					else
					{
						game.goToScreen(1);
					}
					break;
				}
				return true;
			}
			i++;
		}
		// The help button switches between screens 9 and 43. The reset button works only when
		// tutorialStep is 0. The extra-hints button switches between screens 30 and 1.
		if (!fullscreen)
		{
			if (helpButton.hitTest(x, y))
			{
				if (game.screenId == 9)
				{
					game.goToScreen(43);
				}
				else
				{
					game.goToScreen(9);
				}
				game.soundPlayer.playSound(0);
			}
			if (isLevelComplete())
			{
				if (resetButton.hitTest(x, y)
						&& game.tutorialStep == 0)
				{
					game.goToScreen(23);
				}
			}
			else if (extraHintsButton.hitTest(x, y))
			{
				game.soundPlayer.playSound(0);
				if (game.screenId == 30)
				{
					game.goToScreen(1);
				}
				else
				{
					game.goToScreen(30);
				}
			}
		}
		return false;
	}

	/**
	 * True only when completedCount equals itemTotal.
	 */
	private boolean isLevelComplete()
	{
		if (game.completedCount != game.itemTotal)
		{
			if (game.tutorialStep != 0)
			{
				MainScreen screen = game;
			}
			return false;
		}
		return true;
	}

	/**
	 * Sets the next countdown from progress. For example, 5 completed gives 400 ticks (20 s), 15
	 * gives 600 (30 s), and 21 or more gives 1200. Once everything is completed, the countdown is
	 * 0.
	 */
	public final void resetTimer()
	{
		hintCountdown = 1200;
		if (game.completedCount <= 10)
		{
			hintCountdown /= 3;
		}
		else if (game.completedCount <= 20)
		{
			hintCountdown /= 2;
		}
		else if (game.completedCount >= 100)
		{
			hintCountdown = 1200;
		}
		if (game.completedCount == game.countCountableItems())
		{
			hintCountdown = 0;
		}
		// Restarting the wall-clock base keeps the time before the reset from being taken off the
		// new countdown.
		lastTickTime = System.currentTimeMillis();
	}

	/**
	 * Adds or removes extra hints, keeps the total at 0 or above, then restarts the countdown and
	 * saves.
	 */
	public final void addExtraHints(int amount)
	{
		game.extraHints += amount;
		// extraHints never goes below 0.
		game.extraHints = Math.max(0, game.extraHints);
		resetTimer();
		game.saveGame.save();
	}

	public final void resetFade(Event event)
	{
		fadeAmount = 0.0F;
	}

	/**
	 * Returns whether the key was used. The # or Z key taps the centre of column 5, where 18 is
	 * half of a 36-pixel column. On screens 1 to 4 with toolbar focus, up and down keep
	 * selectedSlot within 0 to 5, and fire taps the centre of the selected column.
	 */
	public final boolean handleKey(int keyCode)
	{
		boolean handled = false;
		if (Screen.isKeyHashOrZ(keyCode))
		{
			int tapX = ToolbarButton.columnX(5) + 18;
			int tapY = ToolbarButton.rowY() + 18;
			game.handleTouch(tapX, tapY);
			handled = true;
		}
		else if (Screen.toolbarKeyFocus == 1
				&& (game.screenId == 4 || game.screenId == 1
						|| game.screenId == 2 || game.screenId == 3))
		{
			if (Screen.isUpKey(keyCode))
			{
				if (selectedSlot > 0)
				{
					selectedSlot--;
					handled = true;
				}
			}
			else if (Screen.isDownKey(keyCode))
			{
				if (selectedSlot < 5)
				{
					selectedSlot++;
					handled = true;
				}
			}
			else if (Screen.isFireKey(keyCode))
			{
				int tapX = ToolbarButton.columnX(selectedSlot) + 18;
				int tapY = ToolbarButton.rowY() + 18;
				game.handleTouch(tapX, tapY);
				handled = true;
			}
		}
		return handled;
	}
}
