/*
 * Drives the menu screens by touch on one game shared by every test, run in name order so each
 * test starts on the main menu the previous one returned to. tapTo taps a frame point, waits for
 * the expected screen id and lets two ticks pass; the checks read saved values through
 * ResourceManager, fields of the game, and pixels or regions of the frame. The platform request of
 * the credits is caught by a proxy around the emulator, and a ScrollableList built directly is
 * painted, dragged and stepped off screen.
 */
package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import unnamed.Button;
import unnamed.MainScreen;
import unnamed.ResourceManager;
import unnamed.ScrollableList;
import unnamed.StageInfo;

/** The menu screens by touch: help and help modes, options, credits and privacy, about. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuScreensTest {

    static MainScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Emulator.start();
    }

    @Test
    public void a_helpLeadsToHelpModesWhichSwitchHintMarks() throws Exception {
        tapTo(77, 272, 14);   // play: a new game opens the tutorial help
        tapTo(120, 150, 1);
        tapTo(210, 300, 9);   // the toolbar's help button
        tapTo(120, 150, 43);  // any tap on the help page
        // The check column at x 172: the "on" row (y 100) and the "off" row (y 238) must differ
        // while hints are on.
        int checked = pixel(172, 100);
        int unchecked = pixel(172, 238);
        assertNotEquals(checked, unchecked);

        tapTo(120, 240, 43);  // "off": every hint mark is cleared and the choice saved
        // Waits until record 43 reads 0 and the "off" row shows the colour the "on" row had, so
        // the check has moved.
        Emulator.waitUntil(() -> ResourceManager.readInt(43, -1) == 0 && pixel(172, 238) == checked);
        assertFalse(game.hintsEnabled);
        assertEquals(0, markedItems());
        assertEquals(unchecked, pixel(172, 100));

        tapTo(120, 100, 43);  // "on": the marks come back
        Emulator.waitUntil(() -> ResourceManager.readInt(43, -1) == 1);
        assertTrue(game.hintsEnabled);
        // markedItems counts items whose hintMark is not zero.
        assertTrue(markedItems() > 0);

        tapTo(120, 190, 9);   // between the two: back to the help page
        tapTo(18, 300, 1);
        tapTo(18, 300, 13);
    }

    @Test
    public void b_optionsSwitchSoundAndKidsSafeMode() throws Exception {
        tapTo(18, 285, 23);
        // Item 1 of the options buttons, whose animating flag the waits below follow.
        Button sound = (Button) game.optionsButtons.items.elementAt(1);
        tapTo(120, 60, 23);
        Emulator.waitUntil(() -> ResourceManager.readInt(3, -1) == 0 && !sound.animating);
        assertFalse(game.musicEnabled);
        tapTo(120, 145, 23);
        Emulator.waitUntil(() -> ResourceManager.readInt(43, -1) == 0);
        assertFalse(game.hintsEnabled);
        tapTo(120, 250, 23);  // outside every button: nothing changes
        Emulator.ticks(10);
        assertFalse(game.musicEnabled || game.hintsEnabled);
        tapTo(120, 60, 23);
        tapTo(120, 145, 23);
        // Tapping both again turns music and hints back on, and the button animates again.
        Emulator.waitUntil(() -> game.musicEnabled && game.hintsEnabled && sound.animating);
        tapTo(18, 300, 13);
    }

    @Test
    public void c_creditsLinkMoreGamesAndScrollThePrivacyText() throws Exception {
        tapTo(138, 285, 24);
        // The background colour is taken from image pixel (170, 5); the title region must hold
        // some other colour.
        assertTrue(drawn(Emulator.frame(), 60, 16, 120, 32, Emulator.frame().getRGB(320 - 150, 5)));
        final String[] requested = {null};
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // The proxy records the argument of platformRequest and forwards every call to the real
        // emulator, which is restored right after.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requested[0] = (String) args[0];
                    }
                    return method.invoke(emulator, args);
                }));
        tapTo(150, 210, 24);
        Emulator.waitUntil(() -> requested[0] != null);
        MIDletBridge.setMicroEmulator(emulator);
        // The more-games button requests this exact URL.
        assertEquals("http://localhost/more-games", requested[0]);

        tapTo(200, 295, 21);  // the privacy button
        // Waits until the list's area holds a colour other than the toolbar-row background.
        Emulator.waitUntil(() -> drawn(Emulator.frame(), 10, 24, 200, 230, pixel(120, 300)));
        final BufferedImage top = text();
        for (int i = 0; i < 10; i++) {
            Emulator.key(-2);   // the keys step to the end of the text
        }
        Emulator.ticks(20);
        final BufferedImage end = text();
        for (int i = 0; i < 10; i++) {
            Emulator.key(-1);
        }
        // Ten up keys must bring back the very image of the top.
        Emulator.waitUntil(() -> same(top, text()));
        Emulator.dragFrame(120, 250, 120, 30);
        Emulator.dragFrame(120, 250, 120, 30);
        // Two drags of 220 px upwards reach the image of the last lines that the keys reached.
        Emulator.waitUntil(() -> same(end, text()));  // a drag reaches the last line
        Emulator.dragFrame(120, 100, 120, 130);  // back at once, though dragged past the end
        // A 30 px drag down changes the image at once, so the list does not stay held past its
        // end.
        Emulator.waitUntil(() -> !same(end, text()));
        // No assertion: the one-line list passes as long as paint, drag and step run without
        // throwing.
        ScrollableList oneLine = new ScrollableList(0, "Privacy", 200, 200, 200, true);
        Graphics g = Image.createImage(240, 320).getGraphics();
        oneLine.paint(g, 10, 24);  // fewer lines than fit: drawn, dragged and stepped in place
        oneLine.beginDrag(250);
        oneLine.dragBy(30);
        oneLine.paint(g, 10, 24);
        oneLine.endDrag(30);
        oneLine.scrollStep(1);
        oneLine.paint(g, 10, 24);
        tapTo(18, 300, 24);
        tapTo(18, 300, 13);
    }

    @Test
    public void d_aboutLeadsToItsTextWhichFitsTheScreen() throws Exception {
        tapTo(180, 285, 44);
        tapTo(210, 300, 46);  // forward
        // The colour of the toolbar row serves as the background for the check.
        final int background = pixel(120, 300);
        Emulator.waitUntil(() -> drawn(Emulator.frame(), 10, 85, 220, 140, background));
        BufferedImage frame = Emulator.frame();
        // The margins (x 0 to 8 and 232 to 240) stay background while the middle holds text.
        assertFalse(drawn(frame, 0, 85, 8, 140, background));
        assertFalse(drawn(frame, 232, 85, 8, 140, background));
        tapTo(18, 300, 13);
        game.setScreen(39, false);  // an id without a screen keeps the one shown
        assertNotNull(game.currentScreen);
    }

    private static void tapTo(int x, int y, int screen) throws InterruptedException {
        Emulator.tapFrame(x, y);
        Emulator.waitUntil(() -> game.getScreenId() == screen);
        Emulator.ticks(2);
    }

    private static int pixel(int x, int y) {
        // Unlike rgb of BoardTest, keeps alpha; maps (x, y) to image (320 - y, x).
        return Emulator.frame().getRGB(320 - y, x);
    }

    private static int markedItems() {
        int count = 0;
        for (Enumeration e = game.itemsByKey.elements(); e.hasMoreElements();) {
            count += ((StageInfo) e.nextElement()).hintMark != 0 ? 1 : 0;
        }
        return count;
    }

    /** Whether a frame region (x, y, width, height) holds a colour other than the background. */
    private static boolean drawn(BufferedImage frame, int x, int y, int w, int h, int background) {
        for (int fy = y; fy < y + h; fy++) {
            for (int fx = x; fx < x + w; fx++) {
                // Reads image x 320 - fy - 1, one column left of what pixel reads, and returns at
                // the first differing pixel.
                if (frame.getRGB(320 - fy - 1, fx) != background) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The privacy text's region of the screen. */
    private static BufferedImage text() {
        // Image x 60 to 300 and y 10 to 235 of the copied frame, the area the privacy text scrolls
        // in.
        return StartTest.copy(Emulator.frame()).getSubimage(320 - 260, 10, 240, 225);
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        return StartTest.sameImage(a, b);
    }
}
