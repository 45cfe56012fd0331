/*
 * Builds a list of Bait objects from the game text table when constructed.
 */
package unnamed;

import java.util.Vector;

public final class ItemTable {
    public MainScreen canvas;
    public Vector entries = new Vector();

    public ItemTable(MainScreen canvas) {
        this.canvas = canvas;
        this.loadEntries();
    }

    private void loadEntries() {
        // Each Bait takes three consecutive text ids, so ids 196 to 1044 give 283 entries.
        for (int id = 196; id <= 1042; id += 3) {
            Bait bait = new Bait(MainScreen.getText(id), MainScreen.getText(id + 1), MainScreen.getText(id + 2));
            this.entries.addElement(bait);
        }

    }
}
