/*
 * Holds one colour entry: a name, an image path, a colour value parsed from hex text, unlock and
 * new flags, stack counts and a required stage. Copies share the source's image array, and
 * availability reads hard mode and the tutorial step from the MainScreen singleton.
 */
package unnamed;

public final class ColorItem {
    public String name;
    public String imagePath;
    public ImageSprite[] images = new ImageSprite[1];
    private int colour = 16777215;
    public boolean unlocked = false;
    public boolean isNew = false;
    private boolean hidden = false;
    public int newCount = 0;
    public int quantity = 1;
    public int maxStack = 100;
    /**
     * Episodes 1 to 100, as in StageInfo.
     */
    public int minLevel = 1;
    public int maxLevel = 100;
    /**
     * Zero means no stage requirement in isAvailable; any other value must equal the current
     * tutorial step.
     */
    private int requiredStage = 0;
    private int offsetX;
    private int offsetY;
    private int radius;

    public ColorItem() {
    }

    public ColorItem(String name, String imagePath, String hex) {
        this.name = name;
        this.imagePath = imagePath;
        // If "0x" occurs anywhere, the first two characters are dropped, so "0x00FF00" becomes
        // "00FF00" and parses to 65280; non-hex text makes parseInt throw.
        if (hex.indexOf("0x") >= 0) {
            hex = hex.substring(2);
        }

        this.colour = Integer.parseInt(hex, 16);
    }

    public ColorItem(ColorItem source) {
        this.name = new String(source.name);
        this.imagePath = source.imagePath;
        this.colour = source.colour;
        this.unlocked = source.unlocked;
        this.isNew = source.isNew;
        this.newCount = source.newCount;
        this.images = source.images;
        this.hidden = source.hidden;
        this.quantity = source.quantity;
        this.maxStack = source.maxStack;
        this.requiredStage = source.requiredStage;
        this.offsetX = source.offsetX;
        this.offsetY = source.offsetY;
        this.radius = source.radius;
    }

    /**
     * Same rule as StageInfo.isAvailable, with this group's own requiredStage.
     */
    public final boolean isAvailable() {
        MainScreen game = MainScreen.getInstance();
        return (!this.hidden || !game.hardMode) && (this.requiredStage == game.tutorialStep || this.requiredStage == 0);
    }
}
