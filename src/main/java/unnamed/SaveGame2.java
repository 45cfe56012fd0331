/*
 * Holds save-slot state: the current record and its image, a vector of entries and the selected
 * index, which starts at 0.
 */
package unnamed;

import java.util.Vector;

import mcf.Application;

public final class SaveGame2 {
    public SaveRecord currentRecord;
    public ImageSprite currentImage = null;
    public Vector entries = new Vector();
    public int currentIndex;

    /**
     * Only currentIndex is initialised; canvas is not kept.
     */
    public SaveGame2(MainScreen canvas) {
        String version = Application.version;
        String title = Application.name;
        this.currentIndex = 0;
    }
}
