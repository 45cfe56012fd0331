/*
 * Runs the MIDlet lifecycle and the game loop. The constructor reads a device identifier and the
 * descriptor attributes into public statics, creates the GameCanvas and starts its game. The first
 * startApp shows the canvas, asks for products when payment is available and launches a thread
 * that executes run. That thread ticks the canvas about 20 times a second while it is not paused
 * and GameCanvas.ready is set. When destroyApp sets destroyed, the thread saves the record store
 * and calls notifyDestroyed. Other classes read these statics directly.
 */
package mcf;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.MainScreen;
import unnamed.PaymentManager;
import unnamed.ResourceManager;
import unnamed.StatsReporter;

public class Application extends MIDlet implements Runnable, CommandListener {
    public static Application instance;
    public static GameCanvas canvas;
    public static boolean paused;
    private static boolean started;
    public static boolean destroyed;
    public static String ddUrl = null;
    public static String dgUrl = null;
    public static String ratingUrl = null;
    public static String version = null;
    public static String name = null;
    public static String vendor = null;
    public static String fullVersionInfo = null;
    private static int fps;
    public static String imei;

    public Application() {
        try {
            // Failures are ignored. If neither property yields a value, imei stays null and
            // StatsReporter falls back to a stored first-run time.
            imei = System.getProperty("phone.imei");
        } catch (Exception e) {}
        if (imei == null) try {
            imei = System.getProperty("com.nokia.IMEI");
        } catch (Exception e) {}

        instance = this;
        destroyed = false;
        paused = false;
        started = false;
        // Attributes missing from the descriptor are stored as null, and hasRatingUrl tests
        // exactly that for Rating-URL.
        ddUrl = getAppProperty("DD-URL");
        dgUrl = getAppProperty("DG-URL");
        fullVersionInfo = getAppProperty("DF-URL");
        ratingUrl = getAppProperty("Rating-URL");
        version = getAppProperty("MIDlet-Version");
        name = getAppProperty("MIDlet-Name");
        vendor = getAppProperty("MIDlet-Vendor");
        // The game is started here, but run does not tick it until startApp sets GameCanvas.ready.
        canvas = new GameCanvas();
        canvas.startGame();
    }

    public static boolean hasRatingUrl() {
        if (ratingUrl != null) {
            return true;
        }
        return false;
    }

    public void startApp() {
        // Runs on every startApp, including resumes, so each call enqueues a new stats request.
        StatsReporter.getInstance().reportGameStart();
        // started limits this setup, the display switch and the loop thread to the first call. A
        // second thread would tick the canvas twice per frame.
        if (!started) {
            started = true;
            GameCanvas.ready = true;
            Display.getDisplay(this).setCurrent(canvas);
            try {
                // Any Throwable from the product request is swallowed, so startup continues
                // without payment.
                if (MainScreen.isPaymentAvailable()) PaymentManager.getInstance().requestProducts();
            } catch (Throwable t) {}
            new Thread(this).start();
        }
        // On the first call ready was just set, so showNotify runs then as well as on each resume.
        if(GameCanvas.ready)
        {
            canvas.showNotify();
        }

    }

    public void pauseApp() {
        if(GameCanvas.ready)
        {
            canvas.hideNotify();
        }
    }

    /**
     * Only flags the loop, and saves here only once the game is ready. run notices destroyed,
     * saves the store again and calls notifyDestroyed itself.
     */
    public void destroyApp(boolean unconditional) {
        if(GameCanvas.ready)
        {
            ResourceManager.saveRecordStore();
        }
        destroyed = true;
    }

    public void run() {
        fps = 20;
        long frameStart = System.currentTimeMillis();
        while (!destroyed) {
            // While paused or not ready, the loop just yields and sleeps 10 ms and leaves
            // frameStart untouched.
            if (!paused && GameCanvas.ready) {
                try {
                    canvas.tick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // limit the frame rate
                if(!destroyed&&fps>0)
                {
                    // Spins until 1000 / fps ms have passed since frameStart, which is 50 ms at 20
                    // fps. The frameStart <= now check ends the wait if the clock steps back.
                    while ((frameStart <= System.currentTimeMillis()) && ((frameStart + (1000 / fps)) > System.currentTimeMillis())) {
                        Thread.yield();
                    }
                }
                // frameStart is taken after the wait, so the next tick and the 10 ms sleep count
                // toward the next 50 ms frame.
                frameStart = System.currentTimeMillis();
            }
            Thread.yield();
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        // Reached once destroyed is set. The store is saved again because destroyApp skips its
        // save when the game is not ready.
        ResourceManager.saveRecordStore();
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    /**
     * Requires instance, which the constructor sets. After the alert is dismissed, the display
     * returns to whatever was current before it.
     */
    public static void showAlert(String title, String message, AlertType type) {
        Display display = Display.getDisplay(instance);
        display.setCurrent(new Alert(title, message, null, type), display.getCurrent());
    }
}
