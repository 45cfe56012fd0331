package mcf;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.junit.Test;

import unnamed.MainScreen;
import unnamed.ResourceManager;

/**
 * A click goes SoundPlayer -> ResourceManager.queueSound -> the SoundPlayerTask thread ->
 * ResourceManager.playSound while sound is on, and nowhere while it is off. With no audio line here
 * the emulator's WAV player cannot open, so a watcher records what is queued and when the sound
 * thread is in ResourceManager.playSound.
 */
public class SoundTest {

    private final Hashtable<String, String> seen = new Hashtable<String, String>();

    @Test
    public void clickSoundReachesPlaySoundOnlyWhileSoundIsOn() throws Exception {
        MainScreen game = Emulator.start();
        assertTrue(game.musicEnabled);
        startWatcher();

        // Sound on: the main menu's options button (bottom left), then the kids-safe switch, each
        // with a click. The watcher samples, so it gets a few clicks to see one through.
        Emulator.tapFrame(18, 285);
        Emulator.waitUntil(() -> game.getScreenId() == 23);
        for (int i = 0; i < 20 && !(seen.containsKey("queued 0") && seen.containsKey("played")); i++) {
            Emulator.tapFrame(120, 145);
        }
        assertTrue(seen.containsKey("queued 0"));
        assertTrue(seen.containsKey("played"));
        Emulator.ticks(10);

        // The sound switch turns sound off (its own click comes after the switch); then the same
        // clicks reach neither the queue nor the player.
        seen.clear();
        Emulator.tapFrame(120, 60);
        Emulator.waitUntil(() -> !game.musicEnabled);
        Emulator.tapFrame(120, 145);
        Emulator.tapFrame(120, 145);
        Emulator.ticks(10);
        assertTrue(seen.toString(), seen.isEmpty());
    }

    private void startWatcher() throws Exception {
        final Method pending = ResourceManager.class.getDeclaredMethod("getPendingSound");
        pending.setAccessible(true);
        Thread watcher = new Thread() {
            public void run() {
                Thread sound = null;
                try {
                    while (true) {
                        int id = ((Integer) pending.invoke(null)).intValue();
                        if (id >= 0) {
                            seen.put("queued " + id, "");
                        }
                        for (Thread t : sound == null ? Thread.getAllStackTraces().keySet()
                                : java.util.Collections.singleton(sound)) {
                            StackTraceElement[] stack = t.getStackTrace();
                            for (int i = 0; i < stack.length; i++) {
                                if (stack[i].getClassName().equals("unnamed.SoundPlayerTask")) {
                                    sound = t;
                                    if (i > 0 && stack[i - 1].getMethodName().equals("playSound")) {
                                        seen.put("played", "");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }
}
