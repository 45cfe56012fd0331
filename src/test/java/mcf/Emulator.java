package mcf;

import java.awt.image.BufferedImage;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import unnamed.MainScreen;

/**
 * Test driver: starts the MIDlet headless in MicroEmulator on a 320x240 canvas, as a phone would
 * run it, and sends taps and keys on the emulator's screen. One MIDlet per JVM.
 */
public final class Emulator {

    private Emulator() {
    }

    /**
     * Starts the game and waits until the main menu (screen 13) is up. Extra arguments go to the
     * emulator before the MIDlet's class name (e.g. "--rms", "file").
     */
    public static MainScreen start(String[] extra) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String[] args = new String[extra.length + 8];
        System.arraycopy(extra, 0, args, 0, extra.length);
        System.arraycopy(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system",
                "mcf.Application", "--propertiesjad", "program.jad"}, 0, args, extra.length, 8);
        Headless.main(args);
        waitUntil(new Condition() {
            public boolean holds() {
                return MainScreen.instance != null && MainScreen.instance.initialized
                        && MainScreen.instance.getScreenId() == 13 && frame() != null;
            }
        });
        return MainScreen.instance;
    }

    public static MainScreen start() throws Exception {
        return start(new String[0]);
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for the condition, then fails. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the game run for some ticks (20 a second). */
    public static void ticks(int count) throws InterruptedException {
        Thread.sleep(count * 50L + 20);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** A tap at a point of the 320x240 screen. */
    public static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        ticks(3);
        display().pointerReleased(x, y);
        ticks(6);
    }

    /** A tap at a point of the game's 240x320 frame, which the screen shows turned by 90 degrees. */
    public static void tapFrame(int frameX, int frameY) throws InterruptedException {
        tap(320 - frameY, frameX);
    }

    /** A drag on the frame from one point to another, in steps. */
    public static void dragFrame(int x0, int y0, int x1, int y1) throws InterruptedException {
        display().pointerPressed(320 - y0, x0);
        ticks(3);
        for (int i = 1; i <= 8; i++) {
            display().pointerDragged(320 - (y0 + (y1 - y0) * i / 8), x0 + (x1 - x0) * i / 8);
            ticks(2);
        }
        display().pointerReleased(320 - y1, x1);
        ticks(6);
    }

    public static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        ticks(2);
        display().keyReleased(code);
        ticks(4);
    }

    /** The frame as the screen shows it, or null before the first paint. */
    public static BufferedImage frame() {
        Object image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        return image == null ? null : (BufferedImage) ((J2SEMutableImage) image).getImage();
    }
}
