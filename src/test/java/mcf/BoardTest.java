/*
 * Runs as one continuous session: every test shares the static game started once, and the
 * name-ascending order makes each test begin on the screen and state the previous test left, so
 * renaming or reordering a test changes what it starts from. Each step reaches the game as frame
 * coordinates through Emulator, waits through settle, then checks the screen id, private fields
 * read by reflection (hintState, activeAnimation, shakeAnimation, the timers) and pixels of the
 * frame. Pixels go through rgb, which maps a point of the 240x320 frame into the emulator's
 * rotated 320x240 image.
 */
package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Board;
import unnamed.DialogScreen;
import unnamed.Element;
import unnamed.Event;
import unnamed.GameManager;
import unnamed.ItemShelf;
import unnamed.ItemSprite;
import unnamed.MainScreen;
import unnamed.ShakeAnimation;
import unnamed.SplineAnimation;
import unnamed.Sprite;
import unnamed.TutorialHelpScreen;

/**
 * Play and the keypad on screens 1-4 and 6, in order on one new game: the tutorial help, the
 * group map and its panels, combining animals (with and without a recipe), the shelf, the hint
 * marks and the tutorial arrows; then the rules they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardTest {

    /**
     * Set once before the first test and reused by all of them, so progress made in one test
     * carries into the next.
     */
    static MainScreen game;

    @BeforeClass
    public static void startNewGame() throws Exception {
        game = Emulator.start();
    }

    @Test
    public void a_playOpensTutorialHelpThenTapGoesToMap() throws Exception {
        // The point (77, 272) is the main menu's play button, which starts a new game on screen
        // 14.
        Emulator.tapFrame(77, 272);
        assertEquals(14, game.getScreenId());
        assertTrue(game.currentScreen instanceof TutorialHelpScreen);
        settle();
        // the farmer picture stands over the tutorial background
        assertNotEquals(rgb(120, 140), rgb(120, 40));
        Emulator.tapFrame(200, 40); // an empty spot
        assertEquals(1, game.getScreenId());
        settle();
        // The Poultry card's column at y 160 must differ from the margin at x 30, which shows the
        // map drew its cards.
        assertNotEquals(rgb(tapX(card("Poultry")), 160), rgb(30, 160));
        assertEquals(3, hintState()); // "open a group"
        assertFalse(uniform(region(60, 24, 60, 36))); // its arrow
    }

    @Test
    public void b_groupTapsOpenAndClosePanels() throws Exception {
        // Taken before the panel opens, so it can be compared once the panel has settled.
        int[] grid = region(130, 100, 40, 40);
        tapAt(card("Poultry"));
        assertEquals(2, game.getScreenId());
        assertEquals("Poultry", board().leftId);
        // The same group on both sides gives two Eggs: index 0 exists after the first tap, index 1
        // only after the second.
        assertNotNull(animal("Egg", 0));
        assertEquals(2, hintState()); // "tap Poultry" again
        settle();
        assertFalse(Arrays.equals(grid, region(130, 100, 40, 40)));
        tapAt(card("Poultry"));
        assertEquals(4, game.getScreenId());
        assertEquals("Poultry", board().rightId);
        assertNotNull(animal("Egg", 1));
        assertEquals(4, hintState()); // "drag this Egg"
        closePanels();
        assertEquals(1, game.getScreenId());
    }

    @Test
    public void c_keysMoveAndChoose() throws Exception {
        // Key '3' opens screen 3; pressing it again stays on 3 but shows another group in rightId.
        key('3');
        assertEquals(3, game.getScreenId());
        String first = board().rightId;
        key('3');
        assertEquals(3, game.getScreenId());
        assertNotEquals(first, board().rightId);
        // Key '9' fills the left side too (screen 4), '1' goes back to screen 2 and '7' to the
        // map.
        key('9');
        assertEquals(4, game.getScreenId());
        assertTrue(board().leftId.length() > 0);
        key('1');
        assertEquals(2, game.getScreenId());
        key('7');
        assertEquals(1, game.getScreenId());
        // Down then fire opens screen 2 again; a second fire selects a node.
        key(-2);
        key(-5);
        assertEquals(2, game.getScreenId());
        key(-5);
        assertNotNull(game.selectedNode);
        settle();
        Emulator.tapFrame(120, 240); // an empty spot drops the selection
        assertNull(game.selectedNode);
        assertEquals(2, game.getScreenId());
        closePanels();
    }

    @Test
    public void d_recipeUnlocksThroughMergeAnimationAndShelf() throws Exception {
        openPair("Poultry", "Poultry");
        ItemSprite egg = animal("Egg", 0);
        ItemSprite other = animal("Egg", 1);
        tapAt(egg);
        assertEquals(5, hintState()); // "here!" once an Egg is chosen
        assertFalse(uniform(region(100, 136, 36, 14)));
        tapAt(egg); // chosen again: dropped
        assertEquals(4, hintState());
        settle();
        // A drag from one Egg onto the other merges them: by the time the drag returns, the game
        // is on screen 5 under a SplineAnimation and Chicken already counts as found.
        Emulator.dragFrame(tapX(egg), tapY(egg), tapX(other), tapY(other));
        assertEquals(5, game.getScreenId());
        assertTrue(game.currentScreen instanceof DialogScreen);
        assertTrue(field(game, "activeAnimation") instanceof SplineAnimation);
        assertTrue(game.getItem("Chicken").found);
        assertEquals(5, game.completedCount);
        Emulator.waitUntil(() -> game.getScreenId() == 6);
        assertTrue(game.currentScreen instanceof ItemShelf);
        Emulator.ticks(20);
        assertEquals(7, hintState());
        assertFalse(uniform(region(20, 200, 200, 30))); // the fact about the chicken
        // confirmShelf returns the largest highlight timer sampled, so a value above zero means
        // the counter blinked.
        assertTrue(confirmShelf(false) > 0); // the animal counter blinks
        assertEquals(1, game.getScreenId());
        assertEquals(6, hintState()); // "here!" at the Poultry group
        assertEquals(5, GameManager.getInt(107, 0)); // progress saved
        // lastElement is the newest entry of the log.
        Event logged = (Event) game.recipeLog.entries.lastElement();
        assertEquals("Egg+Egg=Chicken", logged.parent1 + "+" + logged.parent2 + "=" + logged.result1);
        assertEquals(1, game.getItemState("Poultry").newCount); // the group's badge
        tapAt(card("Poultry"));
        assertEquals(8, hintState()); // the tutorial is over
        closePanels();
        // With the tutorial over (state 8), the arrow region checked in the first test is plain
        // again.
        assertTrue(uniform(region(60, 24, 60, 36)));
    }

    @Test
    public void e_pairWithoutRecipeShakes() throws Exception {
        openPair("Poultry", "Insects");
        ItemSprite egg = animal("Egg", 0);
        // Read before the failed merge, so the assertion below can see an increase of exactly one.
        int fails = game.toolbar.failedMerges;
        tapAt(egg);
        tapAt(animal("Worm", 0));
        ShakeAnimation shake = (ShakeAnimation) field(game, "shakeAnimation");
        // The second animal tapped, the Worm, is the one shaken, and its timer still reads at
        // least 0.5 right after the tap.
        assertEquals("Worm", shake.firstNode.item.name);
        assertTrue(shake.timer >= 0.5F);
        assertEquals(fails + 1, game.toolbar.failedMerges);
        assertEquals(4, game.getScreenId());
        assertEquals(5, game.completedCount);
        // The failed pair moves nothing: the Egg keeps its x exactly, the screen stays 4, the
        // count stays 5 and the selection is dropped.
        assertEquals(egg.x, animal("Egg", 0).x, 0);
        assertNull(game.selectedNode);
    }

    @Test
    public void f_recipeMatchesEitherWayRound() throws Exception {
        // the table has Mouse + Worm = Ant (and a later Mouse + Worm = Mole)
        openPair("Rodents", "Insects");
        tapAt(animal("Worm", 0));
        tapAt(animal("Mouse", 0));
        assertEquals(5, game.getScreenId());
        assertTrue(game.getItem("Ant").isNew);
        confirmShelf(true); // the keypad on the shelf
        openPair("Rodents", "Insects");
        tapAt(animal("Mouse", 0));
        tapAt(animal("Worm", 0));
        assertEquals(5, game.getScreenId());
        // The reversed order still matches the recipe, yet only the first match of the table
        // applies, so Mole stays unfound and the count rises by one (Ant) to 6.
        assertFalse(game.getItem("Ant").isNew); // found again, not new
        assertFalse(game.getItem("Mole").found);
        assertEquals(6, game.completedCount);
        confirmShelf(true);
    }

    @Test
    public void g_newGroupCountsAndBlinks() throws Exception {
        openPair("Rodents", "Rodents");
        ItemSprite mouse = animal("Mouse", 0);
        ItemSprite other = animal("Mouse", 1);
        settle();
        // This time the second Mouse is dragged onto the first, the reverse of the Egg drag.
        Emulator.dragFrame(tapX(other), tapY(other), tapX(mouse), tapY(mouse));
        assertTrue(game.getItem("Rat").found && game.getItem("Cat").found);
        assertEquals(8, game.completedCount);
        // Mouse + Mouse yields both Rat and Cat, taking the count from 6 to 8.
        assertEquals(5, field(game, "unlockedCount"));
        confirmShelf(false);
        // counterBlink is never reset, so it holds the largest counter timer seen in any
        // confirmShelf call so far in this run.
        assertTrue(counterBlink > 0); // the group counter blinks
        assertTrue(game.getItemState("DomesticAnimals").isNew);
        assertNotNull(card("DomesticAnimals"));
    }

    @Test
    public void h_hintMarksFollowTheRecipes() throws Exception {
        openPair("FishesCrustaceas", "FishesCrustaceas");
        tapAt(animal("Anchovy", 0));
        tapAt(animal("Anchovy", 1));
        confirmShelf(false);
        assertEquals(1, game.getItem("Egg").hintMark); // its only recipe is made
        assertEquals(0, game.getItem("Herring").hintMark); // Cat + Herring is left
        assertEquals(2, game.getItem("Anchovy").hintMark); // each partner still missing
        assertEquals(1, game.getItem("Zebra").hintMark); // not found
        openPair("Poultry", "FishesCrustaceas");
        key(-3); // the keypad's focus frame moves off the Egg
        settle();
        // Herring, Egg and Anchovy carry marks 0, 1 and 2, so their border colours must differ
        // pairwise.
        int[] borders = {border(animal("Herring", 0)), border(animal("Egg", 0)), border(animal("Anchovy", 0))};
        assertTrue(borders[0] != borders[1] && borders[1] != borders[2] && borders[0] != borders[2]);
        // updateAvailability recomputes every mark from hintsEnabled: off clears them, on restores
        // the Anchovy's 2.
        game.hintsEnabled = false;
        game.updateAvailability();
        assertEquals(0, game.getItem("Anchovy").hintMark);
        game.hintsEnabled = true;
        game.updateAvailability();
        assertEquals(2, game.getItem("Anchovy").hintMark);
    }

    /**
     * Static so it accumulates across calls and tests.
     */
    static float counterBlink;

    /** Taps (or fires) through the shelf until it leaves; returns the animal counter's blink. */
    private static float confirmShelf(boolean byKey) throws Exception {
        Emulator.waitUntil(() -> game.getScreenId() == 6);
        float blink = 0;
        // At most five taps; after each, up to 30 single ticks run while the shelf is still shown,
        // and the loop ends as soon as screen 6 is left.
        for (int i = 0; i < 5 && game.getScreenId() == 6; i++) {
            if (byKey) {
                Emulator.key(-5);
            } else {
                Emulator.tapFrame(120, 160);
            }
            // Sampled right after each tap; the reflected Float is unboxed.
            blink = Math.max(blink, (Float) field(game, "highlightTimer"));
            counterBlink = Math.max(counterBlink, (Float) field(game, "counterTimer"));
            for (int t = 0; t < 30 && game.getScreenId() == 6; t++) {
                Emulator.ticks(1);
            }
        }
        settle();
        return blink;
    }

    private static void openPair(String left, String right) throws Exception {
        // Starting from the map makes the two card taps open the left and then the right panel.
        closePanels();
        tapAt(card(left));
        tapAt(card(right));
        assertEquals(4, game.getScreenId());
    }

    /** Taps the panels' group cards (drawn half off the frame's edges) until the map is back. */
    private static void closePanels() throws Exception {
        // At most three taps, only while a panel screen (2 to 4) is shown: screen 3 is closed at x
        // 10, the others at x 230, both at y 148.
        for (int i = 0; i < 3 && game.getScreenId() > 1 && game.getScreenId() < 5; i++) {
            settle();
            Emulator.tapFrame(game.getScreenId() == 3 ? 10 : 230, 148);
        }
        settle();
        assertEquals(1, game.getScreenId());
    }

    private static Board board() {
        // The cast holds only while a panel screen is current.
        return (Board) game.currentScreen;
    }

    private static Sprite card(String group) {
        // Returns the first sprite of the current screen whose group name matches, or null.
        Vector cards = new Vector();
        game.currentScreen.collectSprites(cards);
        for (int i = 0; i < cards.size(); i++) {
            if (((Sprite) cards.elementAt(i)).group.name.equals(group)) {
                return (Sprite) cards.elementAt(i);
            }
        }
        return null;
    }

    private static ItemSprite animal(String name, int nth) {
        Vector animals = new Vector();
        game.currentScreen.collectItems(animals);
        for (int i = 0; i < animals.size(); i++) {
            // nth counts down on name matches only (the && skips the decrement otherwise), so
            // animal("Egg", 1) passes the first Egg (1 != 0, nth becomes 0) and returns the
            // second.
            if (((ItemSprite) animals.elementAt(i)).item.name.equals(name) && nth-- == 0) {
                return (ItemSprite) animals.elementAt(i);
            }
        }
        return null;
    }

    private static int tapX(Element e) {
        // The centre of the element, truncated to whole pixels.
        return (int) (e.x + e.width / 2);
    }

    private static int tapY(Element e) {
        return (int) (e.y + e.height / 2);
    }

    private static void tapAt(Element e) throws Exception {
        settle();
        Emulator.tapFrame(tapX(e), tapY(e));
    }

    private static void key(int code) throws Exception {
        settle();
        Emulator.key(code);
    }

    /** Input is dropped while an animation runs, so each step waits for the last one to end. */
    private static void settle() throws Exception {
        // The extra tick lets the game process one frame after the animation ends.
        Emulator.waitUntil(() -> field(game, "activeAnimation") == null);
        Emulator.ticks(1);
    }

    /** The colour at the left edge of an animal, where its hint mark border is drawn. */
    private static int border(ItemSprite animal) {
        // Read at the animal's left x and its vertical centre.
        return rgb((int) animal.x, tapY(animal));
    }

    private static int rgb(int frameX, int frameY) {
        // Frame point (x, y) is image pixel (320 - y, x): frame (120, 40) reads image (280, 120);
        // the mask drops alpha.
        return Emulator.frame().getRGB(320 - frameY, frameX) & 0xffffff;
    }

    private static int[] region(int x, int y, int w, int h) {
        // Row-major: pixel i sits at (x + i % w, y + i / w), so with w 60, i 61 is (x + 1, y + 1).
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = rgb(x + i % w, y + i / w);
        }
        return pixels;
    }

    private static boolean uniform(int[] pixels) {
        // Compares every pixel with the first; an array of one pixel counts as uniform.
        for (int i = 1; i < pixels.length; i++) {
            if (pixels[i] != pixels[0]) {
                return false;
            }
        }
        return true;
    }

    private static int hintState() {
        return (Integer) field(game.tutorialHint, "hintState");
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only fields of the runtime class itself, and any failure
            // becomes an AssertionError that fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
