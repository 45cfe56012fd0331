/*
 * Plain data holder for a saved entry's name, note and timestamp.
 */
package unnamed;

public final class SaveRecord {
    public String name = "";
    public String note = "";
    long timestamp = 0L;
}
