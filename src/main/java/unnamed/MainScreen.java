package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

/**
 * The main game controller class.
 *
 * Manages the game lifecycle, state machine, screen navigation, and coordinates
 * all subsystems (board, animations, data, persistence).
 *
 * A single instance is kept in a static field.
 */
public final class MainScreen extends Behavior implements PurchaseCallback {

    public boolean paused = false;

    public boolean visible = true;

    /** The sprite containing buy buttons */
    public ImageSprite buyButtons;

    /** Hotspots for the buy buttons */
    public Button buyHotspots;

    /** Countdown that is reset after merges */
    private static int failedMergeCountdown = GameUtils.randomInt(65535) % 10 + 5;

    /** Current screen height in pixels */
    public int screenHeight = 480;

    /** Current screen width in pixels */
    public int screenWidth = 320;

    /** Y-coordinate of the button row */
    public int buttonRowY = screenHeight - 16 - 40;

    /** Width of content panels */
    public int panelWidth = screenWidth;

    /** Horizontal scaling factor */
    private float scaleX = 1.0F;

    /** Vertical scaling factor */
    private float scaleY = 1.0F;

    /** Singleton instance of the main game controller */
    public static MainScreen instance;

    private TextScreen textScreen;

    /** Current game state (0 = loading, 1 = running) */
    private int state = -1;

    /** Next state to transition to */
    private int nextState = 0;

    private volatile int pendingState = 0;

    /** Map of all item states (groups) */
    public Hashtable statesByKey = new Hashtable();

    /** Map of all items, keyed by entity name */
    public Hashtable itemsByKey = new Hashtable();

    /** List of all possible element combinations (recipes) */
    public Vector links = new Vector();

    /**
     * Consumed on the next update, which turns each flag into a 1.0 blink timer for its counter
     * and clears it.
     */
    public boolean highlightPending;  // Highlight pending flag
    public boolean counterPending;  // Counter animation pending flag

    /** Number of unlocked groups */
    private int unlockedCount = 0;

    /** Number of unlocked items */
    public int completedCount;

    /** Timer for the element counter blinking */
    private float highlightTimer = 0.0F;

    /** Timer for the group counter blinking */
    private float counterTimer = 0.0F;

    /** Timer for message blinking */
    private float messageTimer = 0.0F;

    /** Current active screen identifier */
    public int screenId = 13;

    /** Board node currently being dragged by the player */
    private ItemSprite draggedNode = null;

    /** Last touch position X coordinate */
    private int touchX = 0;

    /** Last touch position Y coordinate */
    private int touchY = 0;

    /** Board node currently selected for merging */
    public ItemSprite selectedNode = null;

    /** Position where user last pressed down */
    private int pressX = 0;

    /** Position where user last pressed down */
    private int pressY = 0;

    /** Tap counter for double-tap detection */
    private int tapCount = 0;

    /** Timer for double-tap window */
    private float tapTimer = 0.0F;

    /** Timer for hint display */
    private float hintTimer = 0.0F;

    /** Currently displayed hint text */
    private String hintText;

    /** Whether the game has finished loading and is ready to play */
    public boolean initialized = false;

    /** Frame counter */
    private int frameCount;

    /**
     * smallFont, boldFont and mediumFont are created in load step 2, titleFont already in step 0.
     */
    public TextRenderer2 smallFont;

    public TextRenderer2 titleFont;

    public TextRenderer2 boldFont;

    public TextRenderer2 mediumFont;

    public TextRenderer2 subtitleFont;

    /** Background sprite for panel screens */
    private ImageSprite panelBackground;

    /** Background sprite for game screens */
    private ImageSprite gameBackground;

    /** Background sprite for tutorial mode */
    private ImageSprite tutorialBackground;

    // Icon sprites for various UI elements
    public ImageSprite newElementIcon;
    public ImageSprite scrollerIcon;
    public ImageSprite plusIcon;
    public ImageSprite equalIcon;
    public ImageSprite helpIcon;
    private ImageSprite eyeIcon;
    public ImageSprite lineIcon;
    public ImageSprite helpModesIcon;
    public ImageSprite checkIcon;
    public ImageSprite blackBorderIcon;
    public ImageSprite grayBorderIcon;
    public ImageSprite dottedBorderIcon;

    public MenuScreen2 optionsButtons;

    /**
     * Created in load step 1; paintScreen checks it for null only while loading.
     */
    public MainMenuScreen mainMenuScreen;

    // Animation objects
    private DelayAnimation delayAnimation;
    /**
     * The animations exist from load step 6 on.
     */
    private FadeAnimation slideAnimation;
    private EffectAnimation moveAnimation;
    private ShakeAnimation shakeAnimation;
    private SplineAnimation mergeAnimation;

    /** Currently active animation (null if none) */
    private Scene activeAnimation;

    // Screen objects for different game views
    public SpritePainter spritePainter;
    public Board gridBoard;
    public Board leftPanelBoard;
    public Board rightPanelBoard;
    public Board bothPanelsBoard;
    private ItemShelf shelfScreen;
    private DialogScreen dialogScreen;
    private ProfileScreen recipeLogScreen;
    private HelpScreen helpScreen;
    private StoreScreen fullVersionScreen;
    private ConfirmScreen hintModeScreen;
    private TutorialHelpScreen tutorialHelpScreen;
    private MenuScreen menuScreen;
    private HeaderScreen completionScreen;
    private EpisodeScreen privacyScreen;
    private OptionsScreen optionsScreen;
    private CreditsScreen creditsScreen;
    private AboutScreen aboutScreen;
    private TargetScreen targetScreen;
    private InventoryScreen inventoryScreen;
    private OffersScreen offersScreen;
    private AlphabetListScreen alphabetListScreen;
    private BuyCreditsScreen buyCreditsScreen;

    public AnimalTable animalTable;

    /** Currently active screen */
    public Screen currentScreen;

    /** Initial game data (starting elements) */
    private BaitNames startingItems;

    /** Alternative animal names */
    public StringTable animalNames;

    public SaveGame2 profileList;

    public boolean musicEnabled = true;

    public boolean musicPlaying;

    public boolean tutorialEnabled = true;
    public boolean needsRedraw;

    /** Whether hidden items are excluded */
    public boolean hardMode = false;

    /** Non-zero offers every unlocked group on the map; nothing sets it */
    public int unlockAll;

    /** Whether parent items of obtainable combinations are marked */
    public boolean hintsEnabled = true;

    public int lastScreenId = -1;

    public int episodeNumber = 1;

    public int episodeTotal = 1;

    /**
     * A non-zero step replaces the counters at the top of the screen with a progress label;
     * resetEpisode and startMainQuest set it to 0.
     */
    public int tutorialStep;

    public int extraHints = 5;

    boolean hasTutorialHint = false;

    boolean hintShown = false;

    boolean endOfEpisode = true;

    /** Flag indicating a purchase is in progress */
    public boolean purchasePending = false;

    /** Read back from the save by MainMenuScreen (slots 83 to 103); nothing else reads them */
    boolean adsRemoved;
    Achievements achievements = new Achievements();

    static final class Achievements {
        boolean firstChain, tenChains, allAnimals, fastChain, noHints;
    }

    // UI constants
    String comingSoonText = "Comming soon.";
    // Configuration strings
	String featuredIconPath = "featured/dd.png";
	String appStoreName = "AppStoreDoodleDevilOne";
	String ddIconName = "dd1";

    // Runtime flags
    boolean showIntro = true;
    boolean debugEnabled = false;
    boolean soundDisabled = false;
    boolean touchLocked = false;

    public boolean boardLocked;

    /**
     * resetEpisode sets this to 100.
     */
    public int scoreLimit = 1000;
    int bonusCount = 0;
    /** Screen to open after a successful credit purchase (0 = none) */
    public int pendingCredits = 0;

    public boolean autoSave = true;

    // Subsystem objects
    public SaveGame saveGame;
    public HighScoreList recipeLog;
    public ItemTable factTable;
    public Toolbar toolbar;
    public SoundPlayer soundPlayer;
    public TutorialHint tutorialHint;

    /** Whether the pointer is up: set by a release, cleared by a press */
    private boolean pointerUp;

    /** The screen the last press was taken on; its release does not act on another screen */
    private int pressScreenId;

    /** Current loading step (0-6) for multi-frame initialization */
    private int loadStep = 0;

    /** Non-zero while the panel background still has to be loaded */
    private static int panelBackgroundPending = -1;

    /** Interval after which the timer below is restarted, in milliseconds */
    private long timerRestartInterval = 72000000L;

    /**
     * 0 means the restart timer in update() has not started.
     */
    private long timerStartTime = 0L;

    /** Counter of failed merges involving marked items */
    private static int failedMergeCount = 0;

    /** Cached text for element count display */
    private String elementCounterText = "";

    /** Cached text for group count display */
    private String groupCounterText = "";

    /** Total number of groups */
    private int groupTotal = 0;

    /** Total number of items */
    public int itemTotal = 0;

    /** Payment system availability check flag */
    private static boolean iapChecked = false;

    /** Whether payment/IAP system is available on this device */
    private static boolean iapAvailable;

    /**
     * Returns the singleton instance of the game controller.
     *
     * @return the main game controller instance
     */
    public static MainScreen getInstance() {
        return instance;
    }

    /**
     * Constructor - sets up the singleton instance.
     */
    public MainScreen() {
        // Each new instance replaces the previous one here; getInstance returns null before the
        // first construction.
        instance = this;
    }

    /**
     * Called before each image load; nothing reads loading progress, so it has nothing to do.
     */
    public final void loadingTick() {
    }

    /**
     * No music resource exists, so there is nothing to start.
     */
    public static void startMusic() {
    }

    /**
     * Renders the current frame to the screen.
     *
     * @param g Graphics object used for rendering
     */
    public final void paintScreen(Graphics g) {
        // state starts at -1 and is set only at the end of update(), so frames painted before the
        // first update draw nothing.
        switch (this.state) {
            case 0:
                // During loading, just render the game view
                if (this.mainMenuScreen != null) {
                    this.mainMenuScreen.paint(g);
                    return;
                }
                break;

            case 1:
                // Counted only here, so update() sees the number of frames painted in state 1.
                this.frameCount++;

                // The game view draws screen 13 itself; everything below except the overlay is
                // skipped.
                if (this.screenId == 13) {
                    if (this.mainMenuScreen != null) {
                        this.mainMenuScreen.paint(g);
                    }
                }
                else {
                    // Render background for other screens
                    if (this.currentScreen != null) {
                        // Screens 1-5 use the game background
                        boolean showEpisodeBackground = this.screenId > 0 && this.screenId <= 5;
                        // Screen 14 uses the tutorial background
                        boolean showIntroScreen = this.screenId == 14;

                        // The shelf screen (6) and the delay animation always use the game
                        // background, whatever the screen.
                        if (this.screenId != 6 && this.activeAnimation != this.delayAnimation) {
                            if (showIntroScreen) {
                                this.tutorialBackground.drawScaled(g, 0.0F, 0.0F, this.screenWidth, this.screenHeight);
                            }
                            else {
                                if (showEpisodeBackground) {
                                    this.gameBackground.drawScaled(g, 0.0F, 0.0F, this.screenWidth, this.screenHeight);
                                }
                                else {
                                    this.panelBackground.drawScaled(g, 0.0F, 0.0F, this.screenWidth, this.screenHeight);
                                }
                            }
                        }
                        else {
                            this.gameBackground.drawScaled(g, 0.0F, 0.0F, this.screenWidth, this.screenHeight);
                        }
                    }

                    // Render elements if no animation hides the board
                    if (this.activeAnimation == null || this.activeAnimation.isVisible()) {
                        // Distance from dragged element center to pointer
                        if (this.draggedNode != null) {
                            // dragDistance holds the squared distance from node centre to pointer,
                            // without a square root: centre x 30 and pointer x 33 add 9.
                            float centerX = this.draggedNode.x + this.draggedNode.width / 2.0F;
                            float centerY = this.draggedNode.y + this.draggedNode.height / 2.0F;
                            this.draggedNode.dragDistance = (this.touchX - centerX) * (this.touchX - centerX)
                                    + (this.touchY - centerY) * (this.touchY - centerY);
                            // These flags are set again on every frame while the drag or selection
                            // lasts; onPressed, onReleased and clearSelection clear them.
                            this.draggedNode.dragged = true;
                        }

                        if (this.selectedNode != null) {
                            this.selectedNode.selected = true;
                        }

                        if (this.currentScreen != null) {
                            this.currentScreen.paint(g);
                        }

                        // Render the dragged element at the pointer
                        if (this.draggedNode != null) {
                            // The dragged icon is drawn 52.8 px square and centred on the pointer;
                            // 26.4 is half of 52.8.
                            float x = this.touchX - 26.400002F;
                            float y = this.touchY - 26.400002F;
                            float w = 52.800003F;
                            float h = 52.800003F;

                            // Draw icon image
                            this.draggedNode.item.icon.drawScaled(g, x, y, w, h);

                            // Draw hint mark border
                            switch (this.draggedNode.item.hintMark) {
                                case 0:
                                    this.blackBorderIcon.drawScaled(g, x, y, w, h);
                                    break;
                                case 1:
                                    this.grayBorderIcon.drawScaled(g, x, y, w, h);
                                    break;
                                case 2:
                                    this.dottedBorderIcon.drawScaled(g, x, y, w, h);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if (this.activeAnimation != null) {
                        this.activeAnimation.paint(g);
                    }

                    // The board view is drawn after the screen and the animation, so it lies over
                    // both.
                    this.toolbar.draw(g);

                    // Text displayed at the top of the screen
                    String hint;
                    // A hint from showHint overrides the screen's message while hintTimer
                    // is positive.
                    if (this.hintTimer > 0.0F) {
                        hint = this.hintText;
                    }
                    else {
                        hint = this.currentScreen.getTitle();
                    }

                    if (hint.length() > 0) {
                        if (this.messageTimer > 0.0F) {
                            // Cycle between white and red
                            int timeIndex = (int) (this.messageTimer * 20.0F) % 2;
                            int currentColor = timeIndex > 0 ? 0xFFFFFF : 0xFF0000;
                            this.smallFont.color = currentColor;
                        }
                        else {
                            this.smallFont.color = 0xFFFFFF;
                        }

                        // Draw the text centered
                        if (this.currentScreen.usesBoldTitle()) {
                            float halfWidth = this.boldFont.getTextWidth(hint) / 2.0F;
                            float x = this.screenWidth / 2 - halfWidth;
                            this.boldFont.drawText(g, hint, x, 14.0F);
                        } else {
                            float halfWidth = this.smallFont.getTextWidth(hint) / 2.0F;
                            int x = (int) (this.screenWidth / 2 - halfWidth);
                            this.smallFont.add(hint);
                            this.smallFont.drawEntry(g, hint, x, 14.0F);
                        }

                    // If there is no string to display, draw status text
                    } else {
                        float eyeX = this.screenWidth - this.eyeIcon.getX();
                        this.eyeIcon.draw(g, eyeX, 0.0F);

                        if (this.tutorialStep != 0) {
                            float offsetX = 0.0F;
                            float offsetY = 0.0F;
                            // The width of the whole label plus number centres the line; label and
                            // number are then drawn separately so the number can blink in its own
                            // colour.
                            String status = getText(155) + " 0" + "%";
                            float textWidth = this.smallFont.getTextWidth(status);
                            float startX = this.screenWidth / 2 - textWidth / 2.0F;

                            // Calculate position for percent value
                            status = getText(155) + " ";
                            float labelWidth = this.smallFont.getTextWidth(status);
                            float percentX = startX + labelWidth;

                            // Draw label
                            this.smallFont.add(status);
                            this.smallFont.drawEntry(g, status, startX, 14.0F);

                            // Draw percent value with blinking effect
                            if (this.highlightTimer > 0.0F) {
                                // The parity of (int)(timer x 100) picks the colour: odd white,
                                // even red.
                                int blink = (int) (this.highlightTimer * 100.0F) % 2;
                                int highlightColor = blink > 0 ? 0xFFFFFF : 0xFF0000;
                                this.smallFont.color = highlightColor;
                            }
                            else {
                                this.smallFont.color = 0xFFFFFF;
                            }

                            status = "" + 0 + "%";
                            this.smallFont.getTextWidth(status);
                            this.smallFont.drawText(g, status, percentX, 14.0F);
                            this.smallFont.color = 0xFFFFFF;
                        }
                        else {
                            // Show element and group counts
                            float offsetX = 0.0F;
                            float offsetY = 0.0F;
                            String prefix = appendColon(getText(172));
                            float labelX = 10.0F;

                            if (this.highlightTimer > 0.0F) {
                                // Draw element label
                                this.smallFont.add(prefix);
                                this.smallFont.color = 0xFFFFFF;
                                this.smallFont.drawEntry(g, prefix, labelX, 14.0F);
                                // The count starts where the cached label ends, 10 px plus the
                                // label width.
                                float numberX = this.smallFont.getEntryWidth(prefix) + labelX;

                                // Draw unlocked count with blinking
                                int blink = (int) (this.highlightTimer * 100.0F) % 2;
                                int highlightColor = blink > 0 ? 0xFFFFFF : 0xFF0000;
                                this.smallFont.color = highlightColor;
                                String unlocked = "" + this.completedCount;
                                this.smallFont.drawText(g, unlocked, numberX, 14.0F);
                                this.smallFont.color = 0xFFFFFF;

                                // Draw total count
                                float totalX = numberX + this.smallFont.getTextWidth(unlocked);
                                String total = "/" + this.itemTotal;
                                this.smallFont.drawText(g, total, totalX, 14.0F);
                            }
                            else {
                                // Draw combined element count
                                this.smallFont.color = 0xFFFFFF;
                                String fullString = prefix + this.completedCount + "/" + this.itemTotal;

                                // Update cached text if changed
                                if (compareIgnoreCase(this.elementCounterText, fullString) != 0) {
                                    DebugLog.log("delete element counter str: " + this.elementCounterText);
                                    this.smallFont.remove(this.elementCounterText);
                                    this.elementCounterText = fullString;
                                    this.smallFont.add(fullString);
                                    DebugLog.log("new element counter str: " + this.elementCounterText);
                                }

                                this.smallFont.drawEntry(g, fullString, labelX, 14.0F);
                            }

                            // Draw group count if not in tutorial
                            if (this.tutorialStep == 0) {
                                // The group counter is right-aligned 32 px from the right edge
                                // (208 on a 240 px screen) and drawn right to left: "/total", then
                                // the count, then the label.
                                float rightEdge = this.screenWidth - 32;

                                if (this.counterTimer > 0.0F) {
                                    // Draw total groups
                                    this.smallFont.color = 0xFFFFFF;
                                    String total = "/" + this.groupTotal;
                                    float totalWidth = this.smallFont.getTextWidth(total);
                                    this.smallFont.drawText(g, total, rightEdge - totalWidth, 14.0F);
                                    float currentX = rightEdge - totalWidth;

                                    // Draw unlocked groups with blinking
                                    int blink = (int) (this.counterTimer * 100.0F) % 2;
                                    int highlightColor = blink > 0 ? 0xFFFFFF : 0xFF0000;
                                    this.smallFont.color = highlightColor;
                                    String unlocked = "" + this.unlockedCount;
                                    float unlockedWidth = this.smallFont.getTextWidth(unlocked);
                                    this.smallFont.drawText(g, unlocked, currentX - unlockedWidth, 14.0F);
                                    currentX = currentX - unlockedWidth;

                                    // Draw label
                                    this.smallFont.color = 0xFFFFFF;
                                    String label = appendColon(getText(173));
                                    this.smallFont.add(label);
                                    float labelWidth = this.smallFont.getEntryWidth(label);
                                    this.smallFont.drawEntry(g, label, currentX - labelWidth, 14.0F);
                                }
                                else {
                                    this.smallFont.color = 0xFFFFFF;
                                    String fullString = appendColon(getText(173)) + this.unlockedCount + "/" + this.groupTotal;

                                    // Update cached text if changed
                                    if (compareIgnoreCase(this.groupCounterText, fullString) != 0) {
                                        DebugLog.log("delete group counter str: " + this.groupCounterText);
                                        this.smallFont.remove(this.groupCounterText);
                                        this.groupCounterText = fullString;
                                        this.smallFont.add(fullString);
                                        DebugLog.log("new group counter str: " + this.groupCounterText);
                                    }

                                    float stringWidth = this.smallFont.getEntryWidth(this.groupCounterText);
                                    float drawX = rightEdge - stringWidth;
                                    this.smallFont.drawEntry(g, fullString, drawX, 14.0F);
                                }
                            }
                        }
                    }

                    // Sounds are drawn only while no animation runs.
                    if (this.activeAnimation == null) {
                        this.tutorialHint.paint(g);
                    }
                }

                // The overlay is drawn last in state 1 on every screen, so it lies over everything
                // else.
                this.mainMenuScreen.paintOverlay(g);
                break;

            default:
                break;
        }
    }

    /**
     * Updates the current frame state.
     *
     * Handles the staged loading sequence, animations and timers.
     */
    public final void update() {
        // Loading runs one loadStep per call, spreading the work over several frames; paint
        // meanwhile draws only the game view.
        switch (this.state) {
            case 0:
                boolean loadingDone;

                // Initialize game components in stages
                switch (this.loadStep) {
                    case 0:  // Configure scaling and dimensions
                        this.loadingTick();
                        this.loadingTick();
                        this.loadingTick();
                        // The scales relate the 240 x 320 size set below to the 320 x 480
                        // defaults: 320 x 0.75 = 240 and 480 x 2/3 = 320.
                        this.scaleX = 0.75F;
                        this.loadingTick();
                        this.scaleY = 2.0F / 3.0F;
                        this.loadingTick();
                        this.screenWidth = 240;
                        this.loadingTick();
                        this.screenHeight = 320;

                        // These were derived from the defaults when the fields were initialised
                        // (480 - 16 - 40 = 424) and must be recomputed after resizing: 320 - 16 -
                        // 40 = 264.
                        this.buttonRowY = this.screenHeight - 16 - 40;
                        this.panelWidth = this.screenWidth;

                        this.loadingTick();
                        DebugLog.log("m_scaleW: " + this.scaleX + "  m_scaleH: " + this.scaleY);

                        this.titleFont = new TextRenderer2(0);
                        loadingDone = false;
                        break;
                    case 1:  // Create controllers
                        this.loadingTick();
                        this.profileList = new SaveGame2(this);
                        this.tutorialHint = new TutorialHint(instance);
                        this.saveGame = new SaveGame();
                        this.mainMenuScreen = new MainMenuScreen();
                        this.toolbar = new Toolbar(this);
                        this.mainMenuScreen.enter(this);
                        loadingDone = false;
                        break;
                    case 2:  // Load fonts and icon sprites
                        this.toolbar.init();
                        this.optionsButtons = new MenuScreen2();
                        // -1 means bkg.png has not been loaded yet; the first setScreen loads it
                        // and sets this to 0, so later calls skip the load.
                        panelBackgroundPending = -1;
                        this.boldFont = new TextRenderer2(0);
                        this.smallFont = new TextRenderer2(0);
                        this.mediumFont = new TextRenderer2(0);
                        this.subtitleFont = new TextRenderer2(0);
                        this.loadingTick();
                        TextFactory.create("interface/group_select.png");
                        this.loadingTick();
                        this.plusIcon = TextFactory.create("interface/plus.png");
                        this.loadingTick();
                        this.equalIcon = TextFactory.create("interface/equal.png");
                        this.loadingTick();
                        this.scrollerIcon = TextFactory.create("interface/scroller.png");
                        this.loadingTick();
                        this.newElementIcon = TextFactory.create("interface/new_element.png");
                        this.loadingTick();
                        this.helpIcon = TextFactory.create("toolbar/help.png");
                        this.loadingTick();
                        TextFactory.create("interface/farmer_hint.png");
                        this.loadingTick();
                        this.helpModesIcon = TextFactory.create("interface/help_modes.png");
                        this.loadingTick();
                        this.checkIcon = TextFactory.create("interface/check.png");
                        this.loadingTick();
                        this.eyeIcon = TextFactory.create("interface/alook.png");
                        this.loadingTick();
                        this.lineIcon = TextFactory.create("interface/aline.png");
                        this.loadingTick();
                        this.blackBorderIcon = TextFactory.create("interface/border_black.png");
                        this.loadingTick();
                        this.grayBorderIcon = TextFactory.create("interface/border_gray.png");
                        this.loadingTick();
                        this.dottedBorderIcon = TextFactory.create("interface/border_dotted.png");
                        this.loadingTick();
                        // Load buy button sprites and hotspots
                        this.buyButtons = TextFactory.create("interface/buy/buy_buttons.png");
                        this.buyHotspots = new Button(114.0F, 122.0F);
                        this.buyHotspots.setImages("interface/buy/hotspot_00.png", "interface/buy/hotspot_01.png", "interface/buy/hotspot_02.png", "interface/buy/hotspot_03.png");
                        this.buyHotspots.selected = false;
                        this.buyHotspots.stopAtEnd = true;
                        // The four hotspot images give indices 0 to 3; index 2 starts selected.
                        this.buyHotspots.frameIndex = 2;
                        loadingDone = false;
                        break;
                    case 3:  // Load game data and menus
                        // The text catalog exists before restoreSavedState needs keyForId.
                        AnimalCatalog.getInstance();
                        this.animalTable = new AnimalTable();
                        this.startingItems = new BaitNames();
                        this.recipeLog = new HighScoreList(instance);
                        this.spritePainter = new SpritePainter(instance);
                        this.gridBoard = new Board(instance);
                        this.leftPanelBoard = new Board(instance);
                        this.rightPanelBoard = new Board(instance);
                        this.bothPanelsBoard = new Board(instance);
                        loadingDone = false;
                        break;
                    case 4:  // Initialize additional screens
                        this.shelfScreen = new ItemShelf(instance);
                        this.dialogScreen = new DialogScreen(instance);
                        this.recipeLogScreen = new ProfileScreen(instance);
                        this.helpScreen = new HelpScreen(instance);
                        this.fullVersionScreen = new StoreScreen(instance);
                        this.hintModeScreen = new ConfirmScreen(instance);
                        this.alphabetListScreen = new AlphabetListScreen(this);
                        this.menuScreen = new MenuScreen();
                        loadingDone = false;
                        break;
                    case 5:  // Initialize level and collection screens
                        this.completionScreen = new HeaderScreen(this);
                        this.privacyScreen = new EpisodeScreen(this);
                        this.textScreen = new TextScreen(this);
                        this.optionsScreen = new OptionsScreen(this);
                        // 23 is the id setScreen maps to this screen.
                        this.optionsScreen.onShow(23);
                        this.aboutScreen = new AboutScreen(instance);
                        loadingDone = false;
                        break;
                    case 6:  // Initialize final screens and views
                        this.creditsScreen = new CreditsScreen(this);
                        this.targetScreen = new TargetScreen(this);
                        this.inventoryScreen = new InventoryScreen(this);
                        this.offersScreen = new OffersScreen(this);
                        this.tutorialHelpScreen = new TutorialHelpScreen(this);
                        this.buyCreditsScreen = new BuyCreditsScreen(this);
                        // The animations are created in this step; finishInitialization below and
                        // setScreen use them, so both must come after it.
                        this.delayAnimation = new DelayAnimation(instance);
                        this.slideAnimation = new FadeAnimation(instance);
                        this.moveAnimation = new EffectAnimation(instance);
                        this.shakeAnimation = new ShakeAnimation(instance);
                        this.mergeAnimation = new SplineAnimation(instance);
                        // Replaces the record store created in step 3.
                        this.recipeLog = new HighScoreList(instance);
                        this.factTable = new ItemTable(instance);
                        this.soundPlayer = new SoundPlayer(instance);
                        SoundPlayer.reset();
                        this.animalNames = new StringTable();
                        this.currentScreen = this.menuScreen;
                        // finishInitialization sets initialized itself; if exactly the four
                        // starting items are unlocked, the tutorial help screen is then prepared
                        // as screen 14.
                        this.finishInitialization();
                        if (this.completedCount == 4) {
                            this.tutorialHelpScreen.onShow(14);
                        }
                        this.initialized = true;
                        // fall through: loading is complete
                    default:
                        loadingDone = true;
                        break;
                }

                // loadStep moves on only for unfinished steps; step 6 finishes loading, and the
                // state switch at the end of this call makes it run once.
                if (!loadingDone) {
                    DebugLog.log("loading step: " + this.loadStep);
                    this.loadStep++;
                    break;
                }
                this.loadingTick();
                // Like every state change, this takes effect at the end of update(), so
                // paintScreen first sees state 1 on the next frame.
                this.nextState = 1;
                break;
            case 1:

                // Only reached if initialization did not finish during loading; frameCount counts
                // frames painted in state 1, so this runs from the fifth frame on.
                if (this.frameCount > 3 && !this.initialized) {
                    this.finishInitialization();
                }

                // Restart the timer when the interval has elapsed
                if (this.initialized) {
                    // 0 means the timer has not started; the first initialized frame starts it.
                    if (this.timerStartTime == 0L) {
                        this.timerStartTime = GameUtils.currentTime();
                    }
                    else {
                        long elapsedTime = GameUtils.currentTime() - this.timerStartTime;
                        // 72000000 ms is 20 hours; when it elapses the timestamp restarts.
                        if (elapsedTime > this.timerRestartInterval) {
                            this.timerStartTime = GameUtils.currentTime();
                        }
                    }
                }

                this.toolbar.update();

                this.mainMenuScreen.tick();

                // On screen 13 only the game view is updated, so the screen, animations, blink
                // timers and the double-tap window stay frozen there.
                if (this.screenId == 13) {
                    this.mainMenuScreen.update();
                    break;
                }

                if (this.currentScreen != null) {
                    this.currentScreen.update();
                }

                // Update active animation and switch screens when it has a result
                if (this.activeAnimation != null) {
                    this.activeAnimation.update();
                    if (this.activeAnimation.isActive()) {
                        // isComplete is read before setScreen because setScreen replaces
                        // activeAnimation with the delay or move animation; when the finished
                        // animation was complete, the null below also drops the animation
                        // setScreen just installed.
                        boolean isComplete = this.activeAnimation.isDone();
                        int resultCode = this.activeAnimation.getType();
                        this.setScreen(resultCode, false);
                        if (isComplete) {
                            this.activeAnimation = null;
                        }
                    }
                }

                // Decrement timers
                if (this.highlightPending) {
                    this.highlightTimer = 1.0F;
                    this.highlightPending = false;
                }
                if (this.counterPending) {
                    this.counterTimer = 1.0F;
                    this.counterPending = false;
                }
                if (this.highlightTimer > 0.0F) {
                    this.highlightTimer -= 0.05F;
                }
                if (this.counterTimer > 0.0F) {
                    this.counterTimer -= 0.05F;
                }
                // tapCount is cleared once the double-tap window closes; the window opened by
                // tapTimer = 1.0 lasts about 10 calls off screen 13.
                if (this.tapTimer > 0.0F) {
                    this.tapTimer -= 0.05F;
                }
                else {
                    this.tapCount = 0;
                }
                if (this.hintTimer > 0.0F) {
                    this.hintTimer -= 0.05F;
                }
                if (this.messageTimer > 0.0F) {
                    this.messageTimer -= 0.05F;
                }

                this.tutorialHint.update();

                // Second update pass, which also refreshes the counts
                if (this.screenId == 13) {
                    if (this.mainMenuScreen != null) {
                        this.mainMenuScreen.update();
                    }
                    break;
                }

                this.toolbar.update();
                // Counts are refreshed only in this second pass, so a call whose first pass
                // switched to screen 13 skips the refresh.
                this.updateCounts();

                if (this.currentScreen != null) {
                    this.currentScreen.update();
                }

                if (this.activeAnimation != null) {
                    this.activeAnimation.update();
                    if (this.activeAnimation.isActive()) {
                        boolean isComplete = this.activeAnimation.isDone();
                        int resultCode = this.activeAnimation.getType();
                        this.setScreen(resultCode, false);
                        if (isComplete) {
                            this.activeAnimation = null;
                        }
                    }
                }

                if (this.highlightPending) {
                    this.highlightTimer = 1.0F;
                    this.highlightPending = false;
                }
                if (this.counterPending) {
                    this.counterTimer = 1.0F;
                    this.counterPending = false;
                }
                if (this.highlightTimer > 0.0F) {
                    this.highlightTimer -= 0.05F;
                }
                if (this.counterTimer > 0.0F) {
                    this.counterTimer -= 0.05F;
                }
                if (this.tapTimer > 0.0F) {
                    this.tapTimer -= 0.05F;
                }
                else {
                    this.tapCount = 0;
                }
                if (this.hintTimer > 0.0F) {
                    this.hintTimer -= 0.05F;
                }
                if (this.messageTimer > 0.0F) {
                    this.messageTimer -= 0.05F;
                }

                this.tutorialHint.update();
                break;
            default:
                break;
        }

        // Apply the state transition
        if (this.state != this.nextState) {
            this.state = this.nextState;
        }
    }

    /**
     * Handles pointer events and dispatches them by action type.
     *
     * @param event Touch event containing coordinates and action type
     * @return true if the event was handled, false otherwise
     */
    public final boolean acceptsTarget(TouchEvent event) {
        int x, y;

        // No pointer input is taken before initialization completes.
        if (!this.initialized) {
            return false;
        }

        x = (int) event.x;
        y = (int) event.y;

        // Action 2: pointer dragged
        if (event.action == 2) {
            // A pending hold is treated as a press
            if (this.pointerUp) {
                // pointerUp is set by a release and cleared by a press, so a drag that follows a
                // release with no press in between is handled as the press of a new gesture.
                this.pointerUp = false;
                this.onPressed(x, y);
                return true;
            }
            if (this.initialized) {
                // Drags are dropped while an animation runs.
                if (this.activeAnimation != null) {
                    Scene animation = this.activeAnimation;
                }
                else if (!this.currentScreen.pointerDragged(x, y)) {
                    // The pointer is recorded only when the screen did not consume the drag;
                    // paintScreen draws the dragged node at this point.
                    this.touchX = x;
                    this.touchY = y;

                    // If no element is dragged, let current screen handle the event
                    if (this.draggedNode == null && this.currentScreen != null) {
                        this.currentScreen.pointerHovered(x, y);
                    }
                }
            }
            return true;
        }

        // Action 1: pointer pressed
        if (event.action == 1) {
            this.pointerUp = false;
            this.onPressed(x, y);
            return true;
        }

        // Action 4: pointer released
        if (event.action == 4) {
            this.pointerUp = true;
            this.onReleased(x, y);
            return true;
        }

        return false;
    }

    /**
     * Handles keyboard input events.
     *
     * @param key Key code of the pressed key
     * @return true if key was handled, false otherwise
     */
    public final boolean acceptsKey(int key) {
        // Set on every key, so the keyNavigationUsed tests below always pass in this method.
        Screen.keyNavigationUsed = true;

        if (!this.initialized) {
            return false;
        }

        if (this.screenId == 13) {
            if (this.mainMenuScreen != null && Screen.keyNavigationUsed) {
                this.mainMenuScreen.handleKey(key);
            }
            return true;
        }
        else {
            boolean isSelectKey = false;
            int counterValue = 0;

            if (this.toolbar != null && Screen.keyNavigationUsed) {
                if (this.toolbar.handleKey(key)) {
                    return true;
                }

                // The right key consumes a toolbarKeyFocus of 1 and sets it back to 0.
                if (Screen.isRightKey(key) && Screen.toolbarKeyFocus == 1) {
                    counterValue = 0;
                    Screen.toolbarKeyFocus = counterValue;
                    return true;
                }
            }

            if (this.currentScreen != null && Screen.keyNavigationUsed) {
                if (this.currentScreen.handleKey(key)) {
                    return true;
                }

                // The left key with toolbarKeyFocus 0 sets it to 1 on the four board screens, and on
                // any other screen is consumed without a change.
                if (Screen.isLeftKey(key) && Screen.toolbarKeyFocus == 0) {
                    if (!(this.currentScreen == this.bothPanelsBoard || this.currentScreen == this.rightPanelBoard || this.currentScreen == this.gridBoard)) {
                        if (this.currentScreen == this.leftPanelBoard) {
                            counterValue = 1;
                            Screen.toolbarKeyFocus = counterValue;
                        }
                    }
                    else {
                        counterValue = 1;
                        Screen.toolbarKeyFocus = counterValue;
                    }
                    return true;
                }
            }

            // 113 and 42 are the character codes of 'q' and '*'; these keys and -6 act as select.
            if (key == -6 || key == 113 || key == 42) {
                isSelectKey = true;
            }

            // Select keys tap the board view cursor
            if (isSelectKey && this.screenId != 13) {
                // The tap lands 5 px right of and below the cursor origin.
                int tapX = (int)(this.toolbar.menuButton.x + 5.0F);
                int tapY = (int)(this.toolbar.menuButton.y + 5.0F);
                this.toolbar.handlePress(tapX, tapY);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Simulates a press followed by a release.
     *
     * @param x X coordinate of touch
     * @param y Y coordinate of touch
     */
    public final void handleTouch(int x, int y) {
        // A press and release at one point with no drag between; on a node this selects it, or
        // merges it with the selected node, the way onReleased treats a node dropped on itself.
        onPressed(x, y);
        onReleased(x, y);
    }

    /**
     * Initializes the game after all resources are loaded.
     *
     * Loads the background sprites and game data, restores the saved
     * game or starts a new one, and marks the game as initialized.
     */
    private void finishInitialization() {
        // Called from load step 6 and again from update() once frames have been painted; this
        // guard makes any later call a no-op once one has finished.
        if (this.initialized) {
            return;
        }

        this.loadingTick();
        this.gameBackground = TextFactory.create("interface/game_screen.png");
        this.loadingTick();
        this.tutorialBackground = TextFactory.create("interface/tutorial_bkg.png");

        // Load all game data
        AnimalTable.initTables();
        this.animalTable.rebuildList();

        // Set up alternative animal names
        StringTable animalNames = this.animalNames;
        // Keyed by the short name; the value is the alternative name.
        animalNames.strings.put("Cachalot", "Moby dick");
        animalNames.strings.put("Cavy", "Guinea pig");
        animalNames.strings.put("Coon", "Raccoon");
        animalNames.strings.put("Duckbill", "Platypus");
        animalNames.strings.put("Hippo", "Hippopotamus");
        animalNames.strings.put("Lama", "Llama");
        animalNames.strings.put("Mantis", "Praying mantis");
        animalNames.strings.put("Rhino", "Rhinoceros");
        animalNames.strings.put("Seacow", "Manatee");
        animalNames.strings.put("Trepang", "Sea cucumber");
        animalNames.strings.put("Poult", "Chick");

        // Try to restore saved game state
        if (!this.restoreSavedState()) {
            // If no save exists, initialize new game
            this.resetEpisode(1);
        }

        // Group prices, which unlockItem raises for each new unlock made by a merge, start from
        // zero on every launch, whether the game was restored or reset.
        Enumeration stateElements = this.statesByKey.elements();
        while (stateElements.hasMoreElements()) {
            ColorItem state = (ColorItem) stateElements.nextElement();
            state.newCount = 0;
        }

        this.updateCounts();
        this.spritePainter.loadBadgeImages();

        DelayAnimation delayAnimation = this.delayAnimation;
        FadeAnimation slideAnimation = this.slideAnimation;
        EffectAnimation moveAnimation = this.moveAnimation;
        ShakeAnimation shakeAnimation = this.shakeAnimation;
        SplineAnimation mergeAnimation = this.mergeAnimation;
        // Shown directly instead of through setScreen, so screenId stays 13, currentScreen stays
        // the menu screen and no transition animation starts.
        this.gridBoard.onShow(1);

        this.tutorialHint.init();

        this.initialized = true;
    }

    /**
     * Clamps a value between minimum and maximum bounds.
     *
     * @param value Value to clamp
     * @param min Minimum bound
     * @param max Maximum bound
     * @return Clamped value between min and max
     */
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Returns the current screen identifier.
     *
     * @return Current screen ID
     */
    public final int getScreenId() {
        return this.screenId;
    }

    /**
     * Checks if an item can still be obtained.
     *
     * @param key Entity name to check
     * @return true if the item is not yet unlocked and not hidden in hard mode
     */
    private boolean isAvailable(String key) {
        // Link results may be empty strings; those never count as available.
        if (key.length() == 0) {
            return false;
        }

        StageInfo item = this.getItem(key);
        // Hidden items drop out only in hard mode; items already unlocked (found) are never
        // available.
        if (!item.hidden || !hardMode) {
            if (!item.found) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Shows a hint for a combination that can be made with the unlocked elements.
     *
     * @param hintMode If 1, shows both parents; otherwise shows the result
     */
    public final void showHint(int hintMode) {
        // If all items have been discovered, show screen 22
        if (this.completedCount == this.countCountableItems()) {
            // Compares all unlocked items with the countable total, which countCountableItems also
            // refreshes.
            this.setScreen(22, false);
            return;
        }

        // Find up to 10 links whose parents are unlocked and whose result is obtainable
        Vector validLinks = new Vector();
        // Scans links in order and stops at the tenth match, so once ten are found the later links
        // are never offered.
        for (int i = 0; i < this.links.size(); i++) {
            Event link = (Event) this.links.elementAt(i);

            StageInfo parentA = this.getItem(link.parent1);
            StageInfo parentB = this.getItem(link.parent2);

            if (parentA.found && parentB.found &&
                    (this.isAvailable(link.result1) ||
                            this.isAvailable(link.result2) ||
                            this.isAvailable(link.result3))) {
                validLinks.addElement(link);
                if (validLinks.size() >= 10) break;
            }
        }

        // Select a random valid link if any exist
        if (validLinks.size() > 0) {
            Event selectedLink;
            int lastIndex = validLinks.size() - 1;
            // With a single candidate randomInt is not called and index 0 is used.
            if (lastIndex > 0) {
                selectedLink = (Event) validLinks.elementAt(GameUtils.randomInt(lastIndex));
            }
            else {
                selectedLink = (Event) validLinks.elementAt(0);
            }

            if (hintMode == 1) {
                // Show both parents of the link
                this.bothPanelsBoard.leftId = this.getItem(selectedLink.parent1).group;
                this.bothPanelsBoard.rightId = this.getItem(selectedLink.parent2).group;
                this.setScreen(4, false);
                // Display hint message
                this.hintText = getText(171);
                // The hint stays for 3.0 timer units, about 30 update calls off screen 13, and its
                // text blinks for the first 0.5.
                this.hintTimer = 3.0F;
                this.messageTimer = 0.5F;
            }
            else {
                // Highlight the first obtainable result
                if (this.isAvailable(selectedLink.result1)) {
                    // result1 is preferred, then result2, then result3; the link was chosen
                    // because at least one of them is available.
                    this.targetScreen.setTarget(selectedLink.result1);
                }
                else if (this.isAvailable(selectedLink.result2)) {
                    this.targetScreen.setTarget(selectedLink.result2);
                }
                else if (this.isAvailable(selectedLink.result3)) {
                    this.targetScreen.setTarget(selectedLink.result3);
                }
                this.setScreen(25, false);
            }

            // Reached only when a link was found; with none, no screen opens and no hint is
            // counted.
            this.soundPlayer.playSound(10);
            this.toolbar.hintsUsed++;
        }
    }

    /**
     * Updates the count of unlocked groups and unlocked items.
     */
    private void updateCounts() {
        // unlockedCount counts unlocked groups and completedCount unlocked items, both without the
        // isCountable filter the totals use.
        this.unlockedCount = 0;
        this.completedCount = 0;
        Enumeration stateEnum = this.statesByKey.elements();
        while (stateEnum.hasMoreElements()) {
            ColorItem state = (ColorItem) stateEnum.nextElement();
            if (state.unlocked) {
                this.unlockedCount++;
            }
        }

        Enumeration itemEnum = this.itemsByKey.elements();
        while (itemEnum.hasMoreElements()) {
            StageInfo item = (StageInfo) itemEnum.nextElement();
            if (item.found) {
                this.completedCount++;
            }
        }
    }

    /**
     * Navigates to a different game screen.
     *
     * @param newScreen New screen ID
     */
    public final void goToScreen(int newScreen) {
        this.setScreen(newScreen, false);
    }

    /**
     * Switches to another screen and sets up the transition animation.
     *
     * @param newScreen New screen ID
     * @param fullClear Whether the switch is forced
     */
    public final void setScreen(int newScreen, boolean fullClear) {
        // Leaving screen 13 hides the game view; switching to the same id does not.
        if (newScreen != this.screenId && this.currentScreen != null) {
            if (this.screenId == 13) {
                MainMenuScreen.release();
            }
        }

        // Remember the labels and nodes of the screen being left
        EffectAnimation leaving = this.moveAnimation;
        // The leaving screen's labels and nodes are gathered before currentScreen changes below,
        // and their pairing flags start fresh; any exception, including the one from a null
        // current screen, is swallowed and leaves the lists as far as they were filled.
        Screen oldScreen = this.currentScreen;
        try {
            leaving.oldLabels.removeAllElements();
            oldScreen.collectSprites(leaving.oldLabels);
            leaving.oldNodes.removeAllElements();
            oldScreen.collectItems(leaving.oldNodes);
            for (int i = 0; i < leaving.oldNodes.size(); i++) {
                ((ItemSprite) leaving.oldNodes.elementAt(i)).matched = false;
                ((ItemSprite) leaving.oldNodes.elementAt(i)).animated = true;
            }
        } catch (Exception e) {}

        int previousScreenId = this.screenId;
        this.screenId = newScreen;

        // Ids without a case, and 39, which has no screen, leave currentScreen as it was, while
        // screenId still takes the new value.
        switch (newScreen) {
            case 1:
                this.currentScreen = this.gridBoard;
                break;
            case 2:
                this.currentScreen = this.leftPanelBoard;
                break;
            case 3:
                this.currentScreen = this.rightPanelBoard;
                break;
            case 4:
                this.currentScreen = this.bothPanelsBoard;
                break;
            case 5:
                this.currentScreen = this.dialogScreen;
                break;
            case 6:
                this.currentScreen = this.shelfScreen;
                break;
            case 7:
                this.currentScreen = this.recipeLogScreen;
                break;
            case 9:
                this.currentScreen = this.helpScreen;
                break;
            case 13:
                this.currentScreen = this.menuScreen;
                this.mainMenuScreen.clearDirty();
                break;
            case 14:
                this.currentScreen = this.tutorialHelpScreen;
                break;
            case 15:
                DebugLog.log("LAYOUT_GET_FULL_VERSION");
                this.currentScreen = this.fullVersionScreen;
                break;
            case 21:
                this.currentScreen = this.privacyScreen;
                break;
            case 22:
                this.currentScreen = this.completionScreen;
                break;
            case 23:
                this.currentScreen = this.optionsScreen;
                break;
            case 24:
                this.currentScreen = this.creditsScreen;
                break;
            case 25:
                this.currentScreen = this.targetScreen;
                break;
            case 27:
                this.currentScreen = this.inventoryScreen;
                break;
            case 30:
                this.currentScreen = this.offersScreen;
                break;
            case 39:
                this.currentScreen = oldScreen;
                break;
            case 40:
                this.currentScreen = this.buyCreditsScreen;
                break;
            case 43:
                this.currentScreen = this.hintModeScreen;
                break;
            case 44:
                this.currentScreen = this.aboutScreen;
                break;
            case 45:
                this.currentScreen = this.alphabetListScreen;
                break;
            case 46:
                this.currentScreen = this.textScreen;
                break;
            default:
                break;
        }

        // previousScreenId is set before onShow so the screen can read it there.
        this.currentScreen.previousScreenId = previousScreenId;
        this.currentScreen.onShow(newScreen);

        // Screen 5 plays the delay animation and screen 45 keeps whatever animation was active;
        // every other screen gets the move animation.
        if (newScreen == 5) {
            this.activeAnimation = this.delayAnimation;
            boolean isVisible = this.dialogScreen.visible;
            String message = this.dialogScreen.message;
        }
        else if (newScreen != 45) {
            this.activeAnimation = this.moveAnimation;
            // The state is captured after onShow, so it reflects the screen as just shown.
            this.moveAnimation.nextScreenId = this.currentScreen.getId();

            // Collect the labels and nodes of the new screen
            EffectAnimation entering = this.moveAnimation;
            Screen shownScreen = this.currentScreen;
            try {
                entering.newLabels.removeAllElements();
                shownScreen.collectSprites(entering.newLabels);
                entering.newNodes.removeAllElements();
                shownScreen.collectItems(entering.newNodes);
                for (int i = 0; i < entering.newNodes.size(); i++) {
                    ((ItemSprite) entering.newNodes.elementAt(i)).matched = false;
                    ((ItemSprite) entering.newNodes.elementAt(i)).animated = true;
                }
            } catch (Exception e) {}

            // Pair old labels with new ones and compute their movement
            EffectAnimation mover = this.moveAnimation;
            mover.started = false;
            mover.timer = 0.0F;
            mover.movingLabels.removeAllElements();
            int size = mover.oldLabels.size();
            for (int i = 0; i < size; i++) {
                Sprite oldLabel = (Sprite) mover.oldLabels.elementAt(i);
                mover.movingLabels.addElement(new Sprite(oldLabel));
            }
            mover.oldLabels.removeAllElements();
            while (!mover.newLabels.isEmpty()) {
                // New labels are taken from the end of the list and each is paired with the first
                // old label with the same key that is not already moving, so duplicate keys pair
                // in that order.
                Sprite target = (Sprite) mover.newLabels.elementAt(mover.newLabels.size() - 1);
                mover.newLabels.removeElementAt(mover.newLabels.size() - 1);
                Vector matches = new Vector();
                for (int i = 0; i < mover.movingLabels.size(); i++) {
                    Sprite moving = (Sprite) mover.movingLabels.elementAt(i);
                    if (!moving.animated && moving.group.name.equals(target.group.name)) {
                        matches.addElement(moving);
                    }
                }
                if (matches.size() > 0) {
                    Sprite match = (Sprite) matches.elementAt(0);
                    match.animated = true;
                    // A matched label covers the distance in 5 equal steps, e.g. from x = 20 to x
                    // = 120 in steps of 20; width and height change the same way.
                    match.velX = (target.x - match.x) / 5.0F;
                    match.velY = (target.y - match.y) / 5.0F;
                    match.widthStep = (target.width - match.width) / 5.0F;
                    match.heightStep = (target.height - match.height) / 5.0F;
                    continue;
                }
                // New labels slide in from the nearest side
                target.animated = true;
                float startX = target.x;
                // A new label with no match starts off screen on its nearer side and slides to its
                // place in 5 steps; with panelWidth 240, a label at x = 100 starts at -48 and
                // moves by (100 + 48) / 5 = 29.6 per step.
                target.x = startX < mover.canvas.panelWidth / 2 ? -48.0F : mover.canvas.panelWidth;
                target.velX = (startX - target.x) / 5.0F;
                target.velY = 0.0F;
                target.heightStep = 0.0F;
                target.widthStep = 0.0F;
                mover.movingLabels.addElement(new Sprite(target));
            }
            // Unmatched old labels slide out to the nearest side
            for (int i = 0; i < mover.movingLabels.size(); i++) {
                Sprite label = (Sprite) mover.movingLabels.elementAt(i);
                if (!label.animated) {
                    label.animated = true;
                    // Old labels left without a match slide out to the nearer side: with
                    // panelWidth 240, a label at x = 150 moves by (240 - 150) / 5 = 18 per step.
                    label.velX = ((label.x < mover.canvas.panelWidth / 2 ? -48.0F : mover.canvas.panelWidth) - label.x) / 5.0F;
                    label.velY = 0.0F;
                    label.heightStep = 0.0F;
                    label.widthStep = 0.0F;
                }
            }
            // Nodes that stay in place are not animated
            for (int i = 0; i < mover.oldNodes.size(); i++) {
                ItemSprite oldNode = (ItemSprite) mover.oldNodes.elementAt(i);
                if (!oldNode.matched) {
                    oldNode.animated = true;
                    for (int j = 0; j < mover.newNodes.size(); j++) {
                        ItemSprite newNode = (ItemSprite) mover.newNodes.elementAt(j);
                        if (!newNode.matched) {
                            newNode.animated = true;
                            // A node counts as unchanged only if x, y, width and item name all
                            // match; height is not compared. The matched flags let each old node
                            // pair with at most one new node.
                            if (oldNode.x == newNode.x && oldNode.y == newNode.y && oldNode.width == newNode.width
                                    && oldNode.item.name.equals(newNode.item.name)) {
                                oldNode.animated = false;
                                newNode.animated = false;
                                oldNode.matched = true;
                                newNode.matched = true;
                                break;
                            }
                        }
                    }
                }
            }
            // With no label to slide, the move animation starts a quarter of the way in.
            if (mover.movingLabels.size() == 0) {
                mover.timer = 0.25F;
            }
        }

        this.tutorialHint.computeState();

        // Load the panel background once
        if (panelBackgroundPending != 0) {
            // Runs on the first setScreen after load step 2 only; the counter is static, so it is
            // shared by all instances.
            this.loadingTick();
            ImageSprite sprite = this.panelBackground;
            this.loadingTick();
            this.panelBackground = TextFactory.create("interface/bkg.png");
        }

        panelBackgroundPending = 0;
    }

    /**
     * Resets the game progress to the start of the episode.
     *
     * Clears all unlocked items and unlocks the four starting elements.
     *
     * @param mode Reset mode (not evaluated)
     */
    public final void resetEpisode(int mode) {
        int startMode = 1;
        int prevEpisode = this.episodeNumber;
        this.episodeNumber = startMode;
        this.tutorialStep = 0;

        AnimalTable.syncTables();

        // Reset unlock status for all items
        Enumeration itemElements = this.itemsByKey.elements();
        while (itemElements.hasMoreElements()) {
            ((StageInfo) itemElements.nextElement()).found = false;
        }

        // Reset unlock state and counter for all item states
        Enumeration stateElements = this.statesByKey.elements();
        while (stateElements.hasMoreElements()) {
            ColorItem state = (ColorItem) stateElements.nextElement();
            state.unlocked = false;
            state.newCount = 0;
        }

        if (startMode == 1) {
            // Unlock the 4 starting elements
            for (int i = 0; i < 4; i++) {
                // startingItems.startItems must hold at least four item keys whose items and groups
                // exist in the two maps.
                StageInfo item = this.getItem(this.startingItems.startItems[i]);
                item.found = true;
                ((ColorItem) this.statesByKey.get(item.group)).unlocked = true;
            }

            this.toolbar.hintsUsed = 0;
            this.toolbar.failedMerges = 0;
            // A reset sets scoreLimit to 100.
            this.scoreLimit = 100;
        }
        else {
            this.episodeNumber = 2;
            this.episodeTotal = 2;
            this.hasTutorialHint = true;
            this.endOfEpisode = true;
            this.hintShown = true;
            this.scoreLimit = Math.max(1000, this.scoreLimit);

            // Unlock all items
            Enumeration allItems = this.itemsByKey.elements();
            while (allItems.hasMoreElements()) {
                StageInfo item = (StageInfo) allItems.nextElement();
                item.found = true;
                ((StageInfo) this.statesByKey.get(item.group)).found = true;
            }
        }

        // Called to refresh itemTotal and groupTotal; the returned counts are not needed here.
        this.countCountableItems();
        this.countCountableGroups();
        this.updateCounts();
        // The starting items are saved at once, so the next launch restores them instead of
        // resetting again.
        this.saveProgress();

        // Clear the record store
        HighScoreList records;
        (records = this.recipeLog).entries.removeAllElements();
        // All recorded links are dropped and the change count zeroed.
        records.saveRecords();
        records.changeCount = 0;

        this.toolbar.resetTimer();
        this.tutorialHint.hintState = 0;

        this.animalTable.rebuildList();

        if (this.tutorialStep == 0) {
            String logMessage = "ResetEpisode " + this.episodeNumber;
        }
    }

    /**
     * Starts the main quest.
     *
     * Restores the saved state or starts a new game, updates the
     * counters and opens the appropriate screen.
     */
    public final void startMainQuest() {
        DebugLog.log("StartMainQuest()");

        this.tutorialStep = 0;

        this.animalTable.rebuildList();

        // Restore saved state, or reset if no save exists
        if (!this.restoreSavedState()) {
            this.resetEpisode(1);
        }

        if (this.hintsEnabled) {}

        this.countCountableItems();
        this.countCountableGroups();
        this.updateCounts();

        // Called with false, so screen 22 is never chosen from here.
        this.decideScreen(false);
    }

    /**
     * Restores a previously saved game state.
     *
     * Key 107 holds the number of unlocked items, keys from 111 on
     * (in steps of 4) hold their ids.
     *
     * @return true if a save was restored, false if no save exists
     */
    private boolean restoreSavedState() {
        int count;

        GameManager.getInstance();

        // Key 107 holds the saved count; a missing key reads as 0, which means no save and makes
        // the caller start a new episode.
        count = GameManager.getInt(107, 0);

        if (count > 0) {
            // Reset all unlock states
            Enumeration itemElements = this.itemsByKey.elements();
            while (itemElements.hasMoreElements()) {
                StageInfo item = (StageInfo) itemElements.nextElement();
                item.found = false;
                item.isNew = false;
            }

            Enumeration stateElements = this.statesByKey.elements();
            while (stateElements.hasMoreElements()) {
                ColorItem state = (ColorItem) stateElements.nextElement();
                state.unlocked = false;
                state.newCount = 0;
            }

            // Restore unlocks based on saved IDs
            for (int i = 0; i < count; i++) {
                // Same layout as saveProgress: entry i is at 111 + 4i, so i = 2 reads key 119; a
                // missing key yields -1.
                int offset = 111 + (i << 2);

                int id = GameManager.getInt(offset, -1);
                String itemKey = AnimalCatalog.getInstance().getNameById(id);

                // Saved ids whose key is empty are skipped.
                if (itemKey.length() > 0) {
                    // false: restored unlocks do not raise group prices.
                    this.unlockItem(itemKey, false);
                }
            }

            // Restoring must not make the counters blink.
            this.highlightPending = false;
            this.counterPending = false;

            this.recipeLog.loadRecords();
            // Hint marks are recomputed from the restored unlocks.
            this.updateAvailability();

            return true;
        }

        return false;
    }

    /**
     * Saves the unlocked items to persistent storage.
     */
    public final void saveProgress() {
        // The store is opened before the writes and committed after the last one.
        GameManager.getInstance().getContext();

        // Store total number of unlocked items
        int savedCount = 0;
        Enumeration itemEnum = itemsByKey.elements();
        while (itemEnum.hasMoreElements()) {
            StageInfo item = (StageInfo) itemEnum.nextElement();
            if (item.found && item.name.length() > 0 && item.id >= 0) {
                savedCount++;
            }
        }
        // ResourceManager.writeInt takes the value first and the key second, the reverse of
        // GameManager.getInt(key, default).
        ResourceManager.writeInt(savedCount, 107);

        // Store all unlocked item IDs; keys start at 111 and increment by 4
        int slot = 0;
        itemEnum = itemsByKey.elements();
        while (itemEnum.hasMoreElements()) {
            StageInfo item = (StageInfo) itemEnum.nextElement();
            if (item.found &&
                    item.name.length() > 0 &&
                    item.id >= 0) {
                // Slot n is key 111 + 4n, e.g. the fourth id (n = 3) goes to key 123; this must
                // match the layout restoreSavedState reads.
                ResourceManager.writeInt(item.id, 111 + (slot << 2));
                slot++;
            }
        }

        ResourceManager.saveRecordStore();
    }

    // -----------------------------------------------------------------------
    //  Touch input handling
    // -----------------------------------------------------------------------

    /**
     * Handles pointer press events.
     *
     * Picks up the node under the pointer; if another node is selected,
     * tries to merge both.
     *
     * @param x X coordinate of touch event
     * @param y Y coordinate of touch event
     */
    private void onPressed(int x, int y) {
        if (!this.initialized) {
            return;
        }
        this.pressScreenId = this.screenId;

        // Ignore input while an animation is in progress
        if (this.activeAnimation != null) {
            // A press during an animation is ignored.
            Scene activeAnimation = this.activeAnimation;
        }
        else if ((this.toolbar.handlePress(x, y))) {}

        else {
            // The board view has already declined the press; the screen gets it only above the
            // bottom 40 px, e.g. y < 280 on a 320 px screen, and presses below that go straight to
            // node picking.
            if (y < this.screenHeight - 40 && this.currentScreen.pointerPressed(x, y))
            {
                // Handled by the screen
            }
            else {
                // Null when no node is under the pointer.
                this.draggedNode = this.currentScreen != null ? this.currentScreen.entryAt(x, y) : null;

                // Pressing another node while one is selected merges them
                if (this.selectedNode != null) {
                    // Pressing a different node while one is selected merges the two at once and
                    // ends both the drag and the selection; pressing the selected node again just
                    // starts dragging it.
                    if (this.draggedNode != null && this.draggedNode != this.selectedNode) {
                        this.tryMerge(this.draggedNode, this.selectedNode, x, y);

                        this.clearSelection();
                        this.draggedNode.dragged = false;

                        this.draggedNode = null;
                    }
                }

                this.touchX = x;
                this.touchY = y;

                // The press point stays fixed for the gesture, while touchX and touchY follow the
                // drag.
                this.pressX = x;
                this.pressY = y;

                if (this.selectedNode == null) {
                    ItemSprite pressedNode = this.draggedNode;
                }
            }
        }
    }

    /**
     * Handles pointer release events.
     *
     * Drops the dragged node, selects it or merges it; otherwise forwards
     * the event and detects long drags and double taps.
     *
     * @param x X coordinate of release event
     * @param y Y coordinate of release event
     */
    private void onReleased(int x, int y) {
        float squaredDragDistance;

        // A press that opened another screen (a toolbar button) ends with it: the release is no
        // tap on the new screen, e.g. on the menu's button under the back button.
        if (!this.initialized || this.pressScreenId != this.screenId) {
            return;
        }

        // The screen has first refusal of every release, even one that ends a node drag.
        if (this.currentScreen.pointerReleased(x, y)) {
            return;
        }

        if (this.draggedNode != null) {
            try {
                ItemSprite targetNode;

                // Look for the node under the pointer
                targetNode = (this.currentScreen != null) ? this.currentScreen.entryAtWithin(x, y, 14) : null;
                // entryAtWithin searches 14 px around the release point; a node dropped on itself
                // counts as a tap on it.
                if (targetNode != null) {
                    // If the dragged node was dropped on itself
                    if (targetNode == this.draggedNode) {
                        // A tap on the selected node deselects it; a tap on another node while one
                        // is selected merges them.
                        if (this.selectedNode != null) {
                            if (targetNode == this.selectedNode) {
                                this.clearSelection();
                            } else {
                                this.tryMerge(targetNode, this.selectedNode, x, y);
                                this.clearSelection();
                            }
                        } else {
                            // Select this node
                            this.selectedNode = targetNode;
                            this.soundPlayer.playSound(1);
                        }

                    // Otherwise merge with the node it was dropped on
                    } else {
                        this.tryMerge(this.draggedNode, targetNode, x, y);
                        this.clearSelection();
                    }
                }

                // The drag ends in every case, also when nothing lies under the drop point.
                this.draggedNode.dragged = false;
                this.draggedNode = null;
                return;
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        boolean handled;
        // Order of precedence: dismissing the game view, a tap in the top-left 50 x 50 px on
        // screen 1, which is swallowed, the game view on screen 13, the board view, a running
        // animation, then the current screen.
        if (this.mainMenuScreen.isTransitioning()) {
            this.mainMenuScreen.decayShake();
            handled = true;
        } else if (this.screenId == 1 && x < 50 && y < 50) {
            handled = true;
        }
        else if (this.screenId == 13) {
            if (this.mainMenuScreen != null) {
                this.mainMenuScreen.handlePointer(x, y);
            }
            handled = true;
        } else {
            if (this.toolbar.checkHint(x, y)) {
                handled = true;
            } else if (this.activeAnimation != null) {
                handled = true;
            } else if (this.currentScreen != null) {
                // A tap handled by the screen also drops the selection.
                this.currentScreen.pointerTapped(x, y);
                this.clearSelection();
                handled = true;
            } else {
                handled = false;
            }
        }

        if (!handled) {
            try {
                squaredDragDistance = (this.touchX - this.pressX) * (this.touchX - this.pressX) + (this.touchY - this.pressY) * (this.touchY - this.pressY);

                // A long drag that did not start on a node opens screen 1
                if (squaredDragDistance > 10000.0F && this.currentScreen.entryAt(this.pressX, this.pressY) == null) {
                    this.setScreen(1, false);
                    return;
                }

                // A double tap on an empty spot opens screen 1
                if (squaredDragDistance < 100.0F && this.currentScreen.entryAt(x, y) == null) {
                    if (this.tapTimer > 0.0F && this.tapCount > 0) {
                        this.setScreen(1, false);
                        this.tapCount = 0;
                    }
                    this.tapCount++;
                    this.tapTimer = 1.0F;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the currently selected node.
     */
    private void clearSelection() {
        if (this.selectedNode != null) {
            this.selectedNode.selected = false;
            this.selectedNode = null;
        }
    }

    /**
     * Tries to merge two board elements.
     *
     * If a matching link exists, its results are unlocked and the merge
     * animation starts; otherwise the swap animation is played.
     *
     * @param node1 First element to merge
     * @param node2 Second element to merge
     * @param dropX Drop position X coordinate
     * @param dropY Drop position Y coordinate
     * @return true if merge succeeded, false otherwise
     */
    private boolean tryMerge(ItemSprite node1, ItemSprite node2, int dropX, int dropY) {
        StageInfo item1 = node1.item;
        StageInfo item2 = node2.item;
        // The first link matching the pair in either order and with a usable result1 wins; a
        // matching link whose result1 is hidden in hard mode is skipped and the search goes on.
        for (int i = 0; i < links.size(); i++) {
            Event link = (Event) links.elementAt(i);

            // Check both orders
            if ((link.parent1.equals(item1.name) && link.parent2.equals(item2.name)) ||
                (link.parent2.equals(item1.name) && link.parent1.equals(item2.name))) {

                // The first result must exist and not be hidden in hard mode
                StageInfo firstResult = this.getItem(link.result1);
                // An unknown result1 key, for which getItem returns null, makes the link unusable.
                boolean isUsable = firstResult != null ? !firstResult.hidden || !hardMode : false;
                if (isUsable) {
                    Event linkFound = link;

                    // shelfScreen.items is refilled with one node per non-empty result;
                    // unlockItem(..., true) raises the group's new count on a first unlock.
                    shelfScreen.items.removeAllElements();

                    // Add and unlock new elements
                    if (linkFound.result1.length() > 0) {
                        shelfScreen.items.addElement(new ItemSprite(this.unlockItem(linkFound.result1, true)));

                        // Only result1 counts toward its item's mixCount.
                        this.getItem(linkFound.result1).mixCount++;
                    }

                    if (linkFound.result2.length() > 0) {
                        shelfScreen.items.addElement(new ItemSprite(this.unlockItem(linkFound.result2, true)));
                    }

                    if (linkFound.result3.length() > 0) {
                        shelfScreen.items.addElement(new ItemSprite(this.unlockItem(linkFound.result3, true)));
                    }

                    shelfScreen.foundRecipe = new Event(linkFound);

                    // Copy the result nodes
                    Vector resultNodes = shelfScreen.items;
                    Vector copy;
                    if (resultNodes == null) {
                        copy = null;
                    } else {
                        // The dialog screen gets its own Vector holding the same node objects, so
                        // later changes to the list in shelfScreen.items do not touch it.
                        copy = new Vector();
                        Enumeration enumeration = resultNodes.elements();
                        while (enumeration.hasMoreElements()) {
                            copy.addElement(enumeration.nextElement());
                        }
                    }
                    dialogScreen.nodes = copy;

                    this.currentScreen.getId();

                    this.goToScreen(5);
                    this.delayAnimation.timer = 0.0F;

                    // Each link is recorded once.
                    if (!linkFound.recorded) {
                        this.recipeLog.addRecord(linkFound);
                        linkFound.recorded = true;
                    }

                    this.updateCounts();
                    // Progress is saved after every successful merge.
                    this.saveProgress();

                    this.toolbar.resetFade(linkFound);

                    // Prepare merge animation with copies of both nodes
                    SplineAnimation animation = this.mergeAnimation;
                    animation.children.removeAllElements();
                    // The merge animation gets new ItemSprite objects built from both nodes rather
                    // than the screen's own.
                    ItemSprite firstCopy = new ItemSprite(node1);
                    ItemSprite secondCopy = new ItemSprite(node2);
                    animation.children.addElement(firstCopy);
                    animation.children.addElement(secondCopy);

                    this.mergeAnimation.buildPaths();
                    // This overrides the delay animation that goToScreen(5) installed above, so
                    // update() drives the merge animation; the delay animation has still been
                    // rewound to 0.
                    this.activeAnimation = this.mergeAnimation;

                    this.soundPlayer.playSound(3);

                    // randomInt(n) % 10 + 5 gives 5 to 14 for a non-negative result.
                    failedMergeCountdown = GameUtils.randomInt(256) % 10 + 5;

                    // A success clears the failed-merge streak.
                    failedMergeCount = 0;

                    return true;
                }
            }
        }

        // The two elements did not match: play the swap animation
        ShakeAnimation shakeAnimation = this.shakeAnimation;
        shakeAnimation.firstNode = node1;
        shakeAnimation.secondNode = node2;

        this.shakeAnimation.id = this.currentScreen.getId();

        this.shakeAnimation.timer = 0.0F;
        this.activeAnimation = this.shakeAnimation;

        this.soundPlayer.playSound(10);

        this.toolbar.failedMerges++;

        // failedMergeCountdown counts down by one per failed merge; at 0 a new value of 5 to 14 is
        // drawn before the decrement.
        if (failedMergeCountdown == 0) {
            failedMergeCountdown = GameUtils.randomInt(65535) % 10 + 5;
        }

        failedMergeCountdown--;

        // After repeated failures with marked items, highlight the buttons
        if (!this.tutorialHint.finished && (node1.item.hintMark != 0 || node2.item.hintMark != 0) && ++failedMergeCount > 3) {
            // Reached only while tutorialHint.finished is false and one of the items has a non-zero
            // hint mark; failedMergeCount is incremented only in that case, so the fourth such
            // failure since the last successful merge lights the buttons. toolbar.hintTimer may be null
            // and is checked, helpButton is not.
            if (this.toolbar.hintTimer != null) {
                this.toolbar.hintTimer.badgeShown = true;
            }
            this.toolbar.helpButton.badgeShown = true;
        }
        return false;
    }

    /**
     * Unlocks an item and its group.
     *
     * @param key Entity name of the item
     * @param countsAsNew Whether a first unlock raises the group's new count
     * @return The unlocked item
     */
    private StageInfo unlockItem(String key, boolean countsAsNew) {
        StageInfo item = this.getItem(key);
        boolean justUnlocked = !item.found;
        getItemState(item.group);

        // Must be evaluated before the group is marked unlocked below: the group's isNew flag is
        // true only when this call is the one that unlocks it.
        getItemState(item.group).isNew = !getItemState(item.group).unlocked;

        item.found = true;
        // item.isNew is true only on the item's first unlock; unlocking it again clears it.
        item.isNew = justUnlocked;

        this.getItemState(item.group).unlocked = true;

        // Only first unlocks made by merges raise the new count; restores pass false.
        if (justUnlocked && countsAsNew) {
            this.getItemState(item.group).newCount++;
        }

        return item;
    }

    /**
     * Updates the hint marks of all items.
     *
     * Mark 0: no hint, 1: default, 2: the other parent of an obtainable
     * combination is still locked.
     */
    public final void updateAvailability() {
        // With hints off every mark is 0, the black border.
        if (!this.hintsEnabled) {
            Enumeration elements = this.itemsByKey.elements();
            while (elements.hasMoreElements()) {
                StageInfo item = (StageInfo) elements.nextElement();
                item.hintMark = 0;
            }
            return;
        }

        Enumeration elements = this.itemsByKey.elements();
        while (elements.hasMoreElements()) {
            StageInfo item = (StageInfo) elements.nextElement();
            // Every item starts at 1; the link scan below lowers parents of makeable links to 0 or
            // 2, and all other items keep 1.
            item.hintMark = 1;
        }

        for (int i = 0; i < links.size(); i++) {
            Event combination = (Event) links.elementAt(i);

            boolean canBeMade =
                    this.isAvailable(combination.result1) ||
                            this.isAvailable(combination.result2) ||
                            this.isAvailable(combination.result3);

            if (canBeMade) {
                StageInfo parentA = this.getItem(combination.parent1);
                StageInfo parentB = this.getItem(combination.parent2);

                // Both parents unlocked
                if (parentA.found && parentB.found) {
                    // A parent of any makeable link whose other parent is also unlocked ends at 0
                    // whatever the order of links: 0 overwrites 2 here, while 2 below only
                    // replaces 1.
                    parentA.hintMark = 0;
                    parentB.hintMark = 0;
                }

                // Only A is unlocked
                else if (parentA.found && !parentB.found) {
                    // A lone unlocked parent whose partner is still locked gets 2.
                    if (parentA.hintMark == 1) {
                        parentA.hintMark = 2;
                    }
                }

                // Only B is unlocked
                else if (!parentA.found && parentB.found && parentB.hintMark == 1) {
                    parentB.hintMark = 2;
                }
            }
        }
    }

    /**
     * Appends a colon and space to a string unless it already ends with them.
     *
     * @param string String to append colon to
     * @return String ending with ": "
     */
    private static String appendColon(String string) {
        // "Fire:" becomes "Fire: ", "Fire" becomes "Fire: ", "Fire: " is kept, and an empty string
        // becomes ": ".
        if (string.endsWith(":")) {
            return string + " ";
        }
        else {
            if (!string.endsWith(": ")) {
                return string + ": ";
            }
        }
        return string;
    }

    private static int compareIgnoreCase(String a, String b) {
        // A null on either side counts as equal.
        if (a != null && b != null) {
            return a.toLowerCase().compareTo(b.toLowerCase());
        }
        else {
            return 0;
        }
    }

    /**
     * Opens the screen that fits the current progress.
     *
     * @param lastEpisode If true and all items are unlocked, opens screen 22
     */
    public final void decideScreen(boolean lastEpisode) {
        // Marks are refreshed before the screen is chosen.
        this.updateAvailability();

        if (this.checkLicense()) {
            setScreen(15, false);
        }
        else {
            // Exactly four unlocked items, the starting set, opens the tutorial help screen 14.
            if (this.completedCount == 4) {
                setScreen(14, false);
            }
            else {
                // Screen 22 needs every countable item unlocked and lastEpisode set; otherwise the
                // map, screen 1, opens.
                if (this.completedCount == this.countCountableItems() && lastEpisode) {
                    setScreen(22, false);
                }
                else {
                    setScreen(1, false);
                }
            }
        }

        // Exact equality of all unlocked items with the countable total, checked after the screen
        // switch.
        if (this.completedCount == this.countCountableItems()) {
            this.endOfEpisode = true;
            this.saveGame.save();
        }
    }

    /**
     * Counts the countable item states.
     *
     * Updates the groupTotal field.
     *
     * @return Number of countable item states
     */
    private int countCountableGroups() {
        // Counts countable groups whatever their unlock state and stores the result in groupTotal.
        int count = 0;
        Enumeration itemStates = this.statesByKey.elements();
        while (itemStates.hasMoreElements()) {
            ColorItem itemState = (ColorItem) itemStates.nextElement();
            if (itemState.isAvailable()) {
                count++;
            }
        }
        this.groupTotal = count;
        return count;
    }

    /**
     * Counts the countable items.
     *
     * Updates the itemTotal field.
     *
     * @return Number of countable items
     */
    public final int countCountableItems() {
        // Counts countable items whatever their unlock state and stores the result in
        // itemTotal.
        int count = 0;
        Enumeration items = this.itemsByKey.elements();
        while (items.hasMoreElements()) {
            StageInfo item = (StageInfo) items.nextElement();
            if (item.isAvailable()) {
                count++;
            }
        }
        this.itemTotal = count;
        return count;
    }

    public static void suspendHook() {

    }

    public static void resumeHook() {

    }

    /**
     * Opens the more-games URL if the application provides one.
     */
    public final void showMoreGames() {
        if (Application.hasRatingUrl()) {
            ResourceManager.openUrl(Application.ratingUrl);
        }
    }

    public static void showText(String url) {
        ResourceManager.openUrl(url);
    }

    /**
     * Initiates a purchase flow for a given product.
     *
     * @param productId Product ID to purchase
     */
    public final void purchaseProduct(String productId) {
        try {
            // The listener is set only if none is registered, so an existing one is kept.
            if (isPaymentAvailable()) {
                // Register listener if not already registered
                if (PaymentManager.getInstance().getListener() == null) {
                    PaymentManager.getInstance().setListener(this);
                }

                PaymentManager.getInstance().buy(productId);
            }
        } catch (Throwable t) {
            // Any failure, including a missing payment class, is reported as error 0, which clears
            // purchasePending.
            this.onPurchaseError(0);
        }
    }

    public static void purchaseStartedHook() {

    }

    /**
     * Purchases a product using its index.
     *
     * @param index Index of the product
     */
    public final void purchaseByIndex(int index) {
        if (isPaymentAvailable()) {
            String productId = PaymentManager.getProductId2(index);
            this.purchaseProduct(productId);
        }
    }

    public static void purchaseFinishedHook() {

    }

    /**
     * Returns a reference to an item by name.
     *
     * @param name Entity name to look up
     * @return The StageInfo object for that item
     */
    public final StageInfo getItem(String name) {
        // Returns null for an unknown name; Hashtable.get throws NullPointerException for a null
        // name.
        return (StageInfo) this.itemsByKey.get(name);
    }

    /**
     * Returns a reference to an item state by name.
     *
     * @param name Group name to look up
     * @return The ColorItem object for that group
     */
    public final ColorItem getItemState(String name) {
        return (ColorItem) this.statesByKey.get(name);
    }

    /**
     * Checks once whether the IAP client listener class is present.
     *
     * @return true if payment is available, false otherwise
     */
    public static boolean isPaymentAvailable() {
        // The class probe runs once and its result is cached in the statics, so later calls give
        // the same answer.
        if (!iapChecked) {
            try {
                // Class.forName throws if the class is absent, which lands in the catch and yields
                // false.
                Class<?> iapListenerClass = Class.forName("com.nokia.mid.payment.IAPClientPaymentListener");
                iapAvailable = (iapListenerClass != null);
            } catch (Throwable t) {
                iapAvailable = false;
            }
            iapChecked = true;
        }
        return iapAvailable;
    }

    // -----------------------------------------------------------------------
    //  Payment callbacks
    // -----------------------------------------------------------------------

    /**
     * Handles a successful purchase.
     *
     * Credit purchases add credits; the full version product stores the
     * license flag and opens screen 13.
     *
     * @param transactionIdentifier Product identifier of the purchase
     */
    public final void onPurchaseResult(String transactionIdentifier) {
        try {
            if (!isPaymentAvailable()) {
                return;
            }

            PaymentManager.getInstance();
            // Any product other than the full version is treated as a credit pack.
            if (!PaymentManager.isFullVersion(transactionIdentifier)) {
                String purchaseLog = "BuyCredits:" + transactionIdentifier;
                // An unknown product id yields 0 credits.
                int amount = getCreditAmount(transactionIdentifier);
                this.toolbar.addExtraHints(amount);

                DebugLog.log("successPurchaseCredits!");

                this.purchasePending = false;
                // pendingCredits names a screen to open after the credits arrive; 0 opens none.
                if (this.pendingCredits != 0) {
                    this.goToScreen(this.pendingCredits);
                }
                return;
            }

            GameManager.getInstance().getContext();
            // The flag is stored under key 0, the key checkLicense reads.
            ResourceManager.writeBoolean(true, 0);
            ResourceManager.saveRecordStore();
            setScreen(13, false);
        }
        catch (Throwable t) {
        }
    }

    /**
     * Handles purchase errors.
     *
     * @param errorId Error identifier code
     */
    public final void onPurchaseError(int errorId) {
        DebugLog.log("INAPP:onError" + errorId);
        // Clearing purchasePending lets a new purchase start.
        this.purchasePending = false;
    }

    /**
     * Returns the number of credits for a product.
     *
     * @param purchaseIdentifier Product id
     * @return The number of credits in that pack
     */
    private static int getCreditAmount(String purchaseIdentifier)
    {
        int amount = 0;

        if (isPaymentAvailable() && purchaseIdentifier != null) {
            PaymentManager.getInstance();
            int numProducts = PaymentManager.getProductCount();

            for (int i = 0; i < numProducts; i++) {
                // Ids must match exactly; the first match wins.
                if (purchaseIdentifier.compareTo(PaymentManager.getProductId2(i)) == 0) {
                    amount = PaymentManager.getInstance().getCredits(i);
                    break;
                }
            }
        }

        return amount;
    }

    /**
     * Checks if the screen is larger than 320 pixels in height.
     *
     * @return true if screen height is over 320 pixels
     */
    public final boolean isTallScreen() {
        boolean isTall;
        // Load step 0 sets the height to 320, so this is false afterwards unless screenHeight
        // changes again.
        if (this.screenHeight > 320) {
            isTall = true;
        }
        else {
            isTall = false;
        }
        return isTall;
    }

    public static void enableBoard() {
        Toolbar.resetRequested = true;
    }

    /**
     * Restores previous purchases.
     */
    public final void restorePurchases() {
        try {
            if (isPaymentAvailable()) {
                // Register listener if not already registered
                if (PaymentManager.getInstance().getListener() == null) {
                    PaymentManager.getInstance().setListener(this);
                }

                PaymentManager.getInstance().restoreFullVersion();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Reads the stored license flag; the result is not used.
     *
     * @return always false
     */
    public final boolean checkLicense() {
        GameManager.getInstance();
        GameManager.getBoolean(0, false);
        return false;
    }

    /**
     * Gets localized text from the text table.
     *
     * @param code Text index
     * @return Localized text string, or "Text..." if missing
     */
    public static String getText(int code) {
        String result = null;
        result = ResourceManager.getString(code);
        // Missing text becomes the placeholder "Text...", so callers never get null.
        if(result == null)
        {
            result = "Text...";
        }
        return result;
    }
}
