/*
 * Runs on a background thread until the application is destroyed, polling every 10 ms and playing
 * the queued sound unless paused; each pass clears the queue.
 */
package unnamed;

import mcf.Application;

public final class SoundPlayerTask implements Runnable {
    public final void run() {
        while (!Application.destroyed) {
            if (!Application.paused && ResourceManager.getPendingSound() >= 0) {
                ResourceManager.playSound(ResourceManager.getPendingSound(), ResourceManager.loopSound);
            }

            // Runs even while paused, so a sound queued during a pause is dropped.
            ResourceManager.clearPendingSound(-1);
            Thread.yield();

            try {
                Thread.sleep(10L);
            } catch (Exception e) {
            }
        }
    }
}
