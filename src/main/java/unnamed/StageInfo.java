/*
 * Describes one stage: names, image, flags and the episode range and tutorial stage that gate it.
 * isReachable builds on isAvailable, both reading the MainScreen instance, and rank orders stages
 * by name.
 */
package unnamed;

public final class StageInfo implements Ranker {
    public int id;
    public String name;
    public String group;
    public String imagePath;
    public ImageSprite icon = null;
    public boolean found = false;
    public boolean isNew = false;
    public boolean hidden = false;
    private int minLevel = 1;
    private int maxLevel = 100;
    private int requiredStage = 0;
    public int mixCount = 0;
    private int cachedIndex = -1;
    public int nameTextId = -1;
    private int previousId = -1;
    private int nextId = -1;
    public int hintMark = 0;

    public StageInfo(String name, String group, String imagePath, int nameTextId) {
        this.id = -1;
        this.name = name;
        this.group = group;
        this.imagePath = imagePath;
        this.nameTextId = nameTextId;
    }

    /**
     * Name and group must be non-null; mixCount and hintMark are not copied and start at 0.
     */
    public StageInfo(StageInfo source) {
        this.id = source.id;
        this.name = new String(source.name);
        this.group = new String(source.group);
        this.imagePath = source.imagePath;
        this.icon = source.icon;
        this.nameTextId = source.nameTextId;
        this.found = source.found;
        this.isNew = source.isNew;
        this.hidden = source.hidden;
        this.minLevel = source.minLevel;
        this.maxLevel = source.maxLevel;
        this.requiredStage = source.requiredStage;
        this.previousId = source.previousId;
        this.nextId = source.nextId;
        this.cachedIndex = source.cachedIndex;
    }

    public final boolean isAvailable() {
        // Hidden stages are unavailable only in hard mode; requiredStage 0 allows any tutorial
        // step, otherwise it must match, so requiredStage 3 passes only while tutorialStep is 3.
        return (!this.hidden || !MainScreen.instance.hardMode) && (this.requiredStage == MainScreen.instance.tutorialStep || this.requiredStage == 0);
    }

    public final boolean isReachable() {
        boolean activeAndAvailable = this.found && this.isAvailable();
        // Needs found and available, then an episode within minLevel to maxLevel inclusive; a
        // nonzero requiredStage skips the range, so episode 120 fails the default 1 to 100 only
        // when requiredStage is 0.
        return activeAndAvailable && (MainScreen.instance.episodeNumber >= this.minLevel && MainScreen.instance.episodeNumber <= this.maxLevel || this.requiredStage != 0);
    }

    public final int rank(Object item) {
        StageInfo other = (StageInfo) item;
        // Case-sensitive String order, so "Zebra" ranks before "apple"; a non-StageInfo argument
        // throws ClassCastException.
        return this.name.compareTo(other.name);
    }
}
