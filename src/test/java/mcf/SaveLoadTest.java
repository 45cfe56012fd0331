package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Event;
import unnamed.MainScreen;
import unnamed.ResourceManager;

/**
 * Settings, progress and the recipe log survive a restart of the MIDlet on a file record store;
 * then the restart from the options clears them.
 */
public class SaveLoadTest {

    static MainScreen game;

    /** The first run, in a child JVM: a recipe, sound and kids-safe mode off, then quit. */
    public static void main(String[] args) {
        try {
            game = Emulator.start(new String[] {"--rms", "file"});
            tapTo(77, 272, 14);
            tapTo(120, 150, 1);
            tapTo(144, 172, 2);                     // the poultry group, twice: both panels
            tapTo(24, 220, 4);
            Emulator.dragFrame(164, 148, 76, 148);  // egg onto egg
            Emulator.waitUntil(() -> game.getScreenId() == 6);
            Emulator.ticks(20);                     // the shelf's animation
            tapTo(18, 300, 1);
            tapTo(18, 300, 13);
            tapTo(18, 285, 23);
            tapTo(120, 60, 23);
            tapTo(120, 145, 23);
            Emulator.waitUntil(() -> !game.musicEnabled && !game.hintsEnabled);
            tapTo(18, 300, 13);
            Emulator.tapFrame(220, 285);            // quit
            Emulator.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != Application.instance);
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    @Test
    public void restartRestoresWhatTheFirstRunSaved() throws Exception {
        File home = Files.createTempDirectory("rms").toFile();
        Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp",
                System.getProperty("java.class.path"), SaveLoadTest.class.getName()).inheritIO().start();
        assertTrue(first.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, first.exitValue());

        System.setProperty("user.home", home.getPath());
        long start = System.currentTimeMillis();
        game = Emulator.start(new String[] {"--rms", "file"});
        int timer = game.toolbar.hintCountdown;
        long now = System.currentTimeMillis();
        // settings (SaveGame.save, read back by MainMenuScreen.enter)
        assertFalse(game.musicEnabled || game.hintsEnabled);
        // the hint timer, saved in seconds, goes on counting from the last save
        long saved = ResourceManager.readLong(659, 0);
        int seconds = ResourceManager.readInt(11, 0);
        assertTrue(seconds > 0);
        assertTrue(timer <= Math.max(0, seconds * 20 - (start - saved) / 1000 * 20));
        assertTrue(timer >= seconds * 20 - ((now - saved) / 1000 + 1) * 20 - (now - start) * 20 / 1000 - 2);
        // progress (saveProgress, restoreSavedState) and the recipe log (HighScoreList)
        assertEquals(5, game.completedCount);
        assertTrue(game.getItem("Chicken").found);
        assertEquals(1, game.recipeLog.entries.size());
        Event recipe = (Event) game.recipeLog.entries.elementAt(0);
        assertEquals("Egg Egg Chicken", recipe.parent1 + " " + recipe.parent2 + " " + recipe.result1);

        tapTo(18, 285, 23);                         // options: drag the animals onto the UFO
        Emulator.dragFrame(35, 195, 172, 190);
        Emulator.waitUntil(() -> game.getScreenId() == 14);
        assertEquals(4, game.completedCount);
        assertEquals(0, game.recipeLog.entries.size());
        assertEquals(4, ResourceManager.readInt(107, -1));
        assertEquals(0, ResourceManager.readInt(4851, -1));
    }

    private static void tapTo(int x, int y, int screen) throws InterruptedException {
        Emulator.tapFrame(x, y);
        Emulator.waitUntil(() -> game.getScreenId() == screen);
        Emulator.ticks(2);
    }
}
