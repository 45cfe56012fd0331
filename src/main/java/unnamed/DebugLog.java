/*
 * Holds one lazily created instance. Both log methods only ensure that instance exists; the
 * message is not written anywhere, and active is never read here.
 */
package unnamed;

public final class DebugLog {

    private static DebugLog instance = null;

    private boolean active = false;

	public static boolean verbose = false;

    private static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }

    public static void log(String message) {
        getInstance();
    }

    public static void logError(String message) {
        getInstance();
    }
}
