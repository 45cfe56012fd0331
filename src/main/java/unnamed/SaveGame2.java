package unnamed;

import java.util.Vector;

import mcf.Application;

public final class SaveGame2 {
    public SaveRecord profile;
    public ImageSprite options = null;
    public Vector entries = new Vector();
    public int count;

    /**
     * Only count is initialised; canvas is not kept.
     */
    public SaveGame2(MainScreen canvas) {
        String version = Application.version;
        String title = Application.name;
        this.count = 0;
    }
}
