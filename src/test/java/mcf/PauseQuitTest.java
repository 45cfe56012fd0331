package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.MainScreen;
import unnamed.ResourceManager;

/** Pause and resume during a game, then quit from the main menu. */
public class PauseQuitTest {

    @Test
    public void pauseKeepsTheHintTimerAndQuitEndsTheApplication() throws Exception {
        final MainScreen game = Emulator.start();
        Emulator.tapFrame(77, 272);
        Emulator.waitUntil(() -> game.getScreenId() == 14);
        Emulator.tapFrame(120, 150);
        Emulator.waitUntil(() -> game.getScreenId() == 1);

        Emulator.display().pointerPressed(320 - 250, 200);  // a finger and a key held down
        Emulator.display().keyPressed(52);
        Emulator.waitUntil(() -> ResourceManager.pointerHeld && ResourceManager.leftHeld);
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Application.paused);
        assertFalse(ResourceManager.pointerHeld || ResourceManager.leftHeld);
        int timer = game.toolbar.hintCountdown;
        int frames = ResourceManager.frameCount;
        Thread.sleep(2000);
        assertEquals(frames, ResourceManager.frameCount);

        MIDletBridge.getMIDletAccess().startApp();
        Emulator.display().pointerReleased(320 - 250, 200);
        Emulator.display().keyReleased(52);
        Emulator.ticks(10);
        assertTrue(!Application.paused && ResourceManager.frameCount > frames);
        // the 40 ticks of the pause are not taken off, only the half second since
        assertTrue(timer - game.toolbar.hintCountdown < 25);

        Emulator.tapFrame(18, 300);  // back to the menu, then quit
        Emulator.waitUntil(() -> game.getScreenId() == 13);
        Emulator.tapFrame(220, 285);
        Emulator.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != Application.instance);
        assertEquals(6, ResourceManager.pendingScreen);
        assertTrue(Application.destroyed);
    }
}
