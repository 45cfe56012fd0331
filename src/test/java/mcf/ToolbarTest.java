package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Event;
import unnamed.GameManager;
import unnamed.ItemSprite;
import unnamed.MainScreen;
import unnamed.ResourceManager;
import unnamed.Screen;
import unnamed.StageInfo;

/**
 * The toolbar and its screens, by touch and keypad, played in order on one new game: the hint
 * lamp and clock, the alphabetical list, the recipe log and its badge, back per
 * screen, then the timer's length by progress and every animal found.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToolbarTest {

    // the toolbar's buttons in the frame: back, lamp, clock, extra hints/reset, log
    static final int BACK = 18, LAMP = 60, CLOCK = 99, RESET = 138, LOG = 174, ROW = 300;

    static MainScreen game;

    @BeforeClass
    public static void startNewGame() throws Exception {
        game = Emulator.start();
        Emulator.tapFrame(77, 272); // play: a new game shows the tutorial help
        Emulator.tapFrame(120, 150);
        assertEquals(1, game.getScreenId());
    }

    @Test
    public void a_hintsWhenTheTimerHasRunOut() throws Exception {
        assertTrue(game.toolbar.hintCountdown > 0);
        Emulator.tapFrame(LAMP, ROW); // too early: no hint
        Emulator.tapFrame(120, 40); // an empty spot
        assertEquals(1, game.getScreenId());
        assertEquals(0, game.toolbar.hintsUsed);

        waitForHint();
        int[] top = region(60, 0, 120, 20);
        Emulator.tapFrame(CLOCK, ROW);
        assertEquals(4, game.getScreenId());
        assertFalse(Arrays.equals(top, region(60, 0, 120, 20))); // the message over the counters
        assertTrue(makeable(game.bothPanelsBoard.leftId, game.bothPanelsBoard.rightId));
        assertEquals(1, game.toolbar.hintsUsed);
        assertTrue(game.toolbar.hintCountdown > 370); // restarted: 400 ticks with up to 10 found

        waitForHint();
        Emulator.tapFrame(LAMP, ROW);
        Emulator.ticks(10);
        assertEquals(25, game.getScreenId()); // the release of that tap does not close it
        assertEquals(2, game.toolbar.hintsUsed);
        assertFalse(Arrays.equals(region(98, 116, 44, 44), region(20, 116, 44, 44))); // the animal
        Emulator.tapFrame(LAMP, ROW); // a second hint asked too early keeps it
        assertEquals(25, game.getScreenId());
        Emulator.key(-5);
        assertEquals(1, game.getScreenId());
    }

    @Test
    public void b_alphabeticalListScrollsAndOpensGroups() throws Exception {
        Emulator.tapFrame(225, 10); // the eye
        assertEquals(45, game.getScreenId());
        Emulator.tapFrame(20, 100); // the first row: Anchovy
        assertEquals(3, game.getScreenId());
        assertEquals(game.getItem("Anchovy").group, game.rightPanelBoard.rightId);
        assertEquals("Anchovy", game.selectedNode.item.name);

        Emulator.tapFrame(225, 10); // from screen 3: the tapped animal's group joins the fish
        int[] list = region(0, 30, 200, 200);
        Emulator.display().pointerPressed(120, 120); // a quick 40 px drag flings the list on
        for (int x = 140; x <= 160; x += 20) { // the frame's y goes from 200 up to 160
            Emulator.ticks(1);
            Emulator.display().pointerDragged(x, 120);
        }
        Emulator.display().pointerReleased(160, 120);
        Emulator.waitUntil(() -> scrollOffset() > 100);
        Emulator.dragFrame(120, 250, 120, 40);
        Emulator.ticks(20);
        assertFalse(Arrays.equals(list, region(0, 30, 200, 200)));
        Emulator.tapFrame(20, 100); // after scrolling: Mouse, opened beside the fish
        assertEquals(4, game.getScreenId());
        assertEquals(game.getItem("Mouse").group, game.bothPanelsBoard.leftId);
        assertEquals(game.getItem("Anchovy").group, game.bothPanelsBoard.rightId);
    }

    @Test
    public void c_recipeLogWithBadge() throws Exception {
        Emulator.tapFrame(BACK, ROW);
        Emulator.tapFrame(225, 10);
        Emulator.tapFrame(20, 100); // Mouse opens the rodents (3), and again from there (4)
        Emulator.tapFrame(225, 10);
        Emulator.tapFrame(20, 100);
        assertEquals(4, game.getScreenId());
        assertEquals(game.bothPanelsBoard.leftId, game.bothPanelsBoard.rightId);
        int[] counters = region(0, 0, 240, 20), badge = region(186, 284, 12, 12);
        ItemSprite mouse = node("Mouse", null), other = node("Mouse", mouse);
        Emulator.dragFrame(cx(mouse), cy(mouse), cx(other), cy(other));
        passShelf();
        assertEquals(1, game.getScreenId());
        assertEquals(6, game.completedCount); // Rat and Cat
        assertFalse(Arrays.equals(counters, region(0, 0, 240, 20)));
        assertEquals(1, game.recipeLog.changeCount);
        assertFalse(Arrays.equals(badge, region(186, 284, 12, 12)));

        Emulator.tapFrame(LOG, ROW);
        assertEquals(7, game.getScreenId());
        assertEquals(0, game.recipeLog.changeCount);
        Event row = (Event) game.recipeLog.entries.lastElement();
        assertEquals("Mouse+Mouse=Rat,Cat", row.parent1 + "+" + row.parent2 + "=" + row.result1 + "," + row.result2);
        assertFalse(Arrays.equals(region(0, 20, 44, 44), region(0, 68, 44, 44))); // one row
        Emulator.tapFrame(BACK, ROW);
        assertEquals(1, game.getScreenId());
        assertTrue(Arrays.equals(badge, region(186, 284, 12, 12))); // no badge
    }

    @Test
    public void d_backPerScreen() throws Exception {
        Emulator.tapFrame(225, 10);
        Emulator.tapFrame(20, 100); // an animal's group
        Emulator.tapFrame(225, 10);
        Emulator.tapFrame(BACK, ROW);
        assertEquals(3, game.getScreenId()); // 45 returns where it came from
        Emulator.tapFrame(BACK, ROW);
        assertEquals(1, game.getScreenId());
        Emulator.tapFrame(LOG, ROW);
        Emulator.tapFrame(LOG, ROW);
        assertEquals(1, game.getScreenId());
        Emulator.tapFrame(BACK, ROW);
        Emulator.ticks(10);
        assertEquals(13, game.getScreenId()); // the menu's button under it stays untouched
        Emulator.tapFrame(77, 272);
        assertEquals(1, game.getScreenId()); // a saved game goes straight to the map
    }

    @Test
    public void e_keypadReachesTheToolbar() throws Exception {
        for (int i = 0; i < 4 && Screen.toolbarKeyFocus == 0; i++) {
            Emulator.key(-3);
        }
        assertEquals(1, Screen.toolbarKeyFocus);
        for (int i = 0; i < 5; i++) {
            Emulator.key(-2); // down to the log, the last but one
        }
        Emulator.key(-1);
        Emulator.key(-5);
        assertEquals(7, game.getScreenId());
        Emulator.key(-4);
        assertEquals(0, Screen.toolbarKeyFocus);
        Emulator.tapFrame(BACK, ROW);
    }

    @Test
    public void f_timerLengthByProgress() throws Exception {
        unlockUpTo(10, null);
        game.toolbar.resetTimer();
        assertEquals(400, game.toolbar.hintCountdown, 2);
        unlockUpTo(11, null);
        game.toolbar.resetTimer();
        assertEquals(600, game.toolbar.hintCountdown, 2);
        unlockUpTo(20, null);
        game.toolbar.resetTimer();
        assertEquals(600, game.toolbar.hintCountdown, 2);
        unlockUpTo(21, null);
        game.toolbar.resetTimer();
        assertEquals(1200, game.toolbar.hintCountdown, 2);
    }

    @Test
    public void g_everyAnimalFound() throws Exception {
        unlockUpTo(136, "Flounder");
        Emulator.tapFrame(225, 10);
        Emulator.dragFrame(120, 40, 120, 250); // back to the top
        Emulator.ticks(40);
        Emulator.tapFrame(20, 130); // Antelope, the fifth under A, starts a second row
        assertEquals("Antelope", game.selectedNode.item.name);
        Emulator.tapFrame(225, 10);
        Emulator.tapFrame(70, 80); // Anchovy, after Albatross
        assertEquals("Anchovy", game.selectedNode.item.name);
        ItemSprite shrimp = node("Shrimp", null);
        Emulator.tapFrame(cx(shrimp), cy(shrimp)); // Anchovy + Shrimp = Flounder
        passShelf();
        assertEquals(22, game.getScreenId());
        assertEquals(137, game.completedCount);
        assertFalse(Arrays.equals(region(10, 26, 220, 40), region(10, 200, 220, 40))); // its text
        Emulator.key(-5);
        assertEquals(0, game.toolbar.hintCountdown); // no timer once all are found

        Emulator.tapFrame(BACK, ROW);
        assertEquals(13, game.getScreenId());
        assertEquals(137, GameManager.getInt(107, 0)); // saved on the way to the menu
        assertEquals(0, ResourceManager.readInt(11, -1));
        Emulator.tapFrame(77, 272);
        assertEquals(1, game.getScreenId());
        Emulator.tapFrame(RESET, ROW); // the reset button instead of the extra hints
        assertEquals(23, game.getScreenId());
    }

    /** Waits until the hint timer has run out (up to 30 s). */
    private static void waitForHint() throws InterruptedException {
        for (int i = 0; i < 600 && game.toolbar.hintCountdown > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, game.toolbar.hintCountdown);
    }

    /** Taps through the merge and the shelf until another screen shows. */
    private static void passShelf() throws InterruptedException {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return game.getScreenId() == 6;
            }
        });
        for (int i = 0; i < 20 && game.getScreenId() == 6; i++) {
            Emulator.tapFrame(120, 150);
            Emulator.ticks(10);
        }
    }

    /** True if a recipe of these two groups has both parents found and a result not yet found. */
    private static boolean makeable(String group1, String group2) {
        for (int i = 0; i < game.links.size(); i++) {
            Event link = (Event) game.links.elementAt(i);
            StageInfo a = game.getItem(link.parent1), b = game.getItem(link.parent2);
            boolean groups = a.group.equals(group1) && b.group.equals(group2)
                    || a.group.equals(group2) && b.group.equals(group1);
            if (groups && a.found && b.found && (!game.getItem(link.result1).found
                    || link.result2.length() > 0 && !game.getItem(link.result2).found)) {
                return true;
            }
        }
        return false;
    }

    /** Unlocks recipe results, as merges do, until that many animals are found. */
    private static void unlockUpTo(final int count, String keep) throws Exception {
        Method unlock = MainScreen.class.getDeclaredMethod("unlockItem", String.class, boolean.class);
        unlock.setAccessible(true);
        int found = game.completedCount;
        for (int i = 0; i < game.links.size() && found < count; i++) {
            Event link = (Event) game.links.elementAt(i);
            String[] results = {link.result1, link.result2, link.result3};
            for (int r = 0; r < 3 && found < count; r++) {
                if (game.getItem(link.parent1).found && game.getItem(link.parent2).found
                        && results[r].length() > 0 && !results[r].equals(keep) && !game.getItem(results[r]).found) {
                    unlock.invoke(game, results[r], Boolean.TRUE);
                    found++;
                    i = -1;
                }
            }
        }
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return game.completedCount == count;
            }
        });
    }

    /** The animal's node on the shown panels, other than the given one. */
    private static ItemSprite node(String name, ItemSprite not) {
        for (int y = 20; y < 280; y += 4) {
            for (int x = 2; x < 240; x += 4) {
                ItemSprite s = game.currentScreen.entryAt(x, y);
                if (s != null && s != not && s.item.name.equals(name)) {
                    return s;
                }
            }
        }
        assertNotNull(name, null);
        return null;
    }

    private static int cx(ItemSprite s) {
        return (int) (s.x + s.width / 2);
    }

    private static int cy(ItemSprite s) {
        return (int) (s.y + s.height / 2);
    }

    /** How far the alphabetical list is scrolled. */
    private static float scrollOffset() {
        try {
            java.lang.reflect.Field offset = game.currentScreen.getClass().getDeclaredField("scrollOffset");
            offset.setAccessible(true);
            return offset.getFloat(game.currentScreen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The pixels of a rectangle of the frame, read from the turned screen. */
    private static int[] region(int fx, int fy, int w, int h) {
        BufferedImage screen = Emulator.frame();
        int[] pixels = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                pixels[j * w + i] = screen.getRGB(Math.min(319, 320 - fy - j), Math.min(239, fx + i));
            }
        }
        return pixels;
    }
}
