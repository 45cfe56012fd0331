/*
 * Shows the first-episode tutorial as a bobbing arrow with a shadowed caption, pointing at a
 * poultry sprite, an egg item or a fixed box. computeState maps MainScreen's tutorial step,
 * episode numbers, current screen, panel ids and item progress to hintState. update runs
 * computeState until that state reaches 8, which is final. paint reads hintState, finds the target
 * again on the current screen and draws it with drawSideHint or drawHintAt. init must run first to
 * load the four arrow images and place the two fixed boxes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TutorialHint {

    private MainScreen game;
    private ImageSprite leftArrow;
    private ImageSprite rightArrow;
    private ImageSprite upArrow;
    private ImageSprite downArrow;

    public boolean hasLeftHint = false;
    public boolean hasRightHint = false;
    public boolean hasUpHint = false;
    public boolean hasDownHint = false;
    public boolean finished = false;
    public boolean blinking = false;

    /**
     * 0 draws nothing, and each of 1 to 7 selects a hint in paint. 8 is final: update and
     * computeState both return at once on it, so this class never changes it again.
     */
    int hintState = 0;
    /**
     * Reassigned by every target search in paint and computeState, so it holds only the most
     * recent lookup.
     */
    private Element currentTarget = null;

    private Sprite spriteTarget;
    private ItemSprite itemTarget;
    private Element leftBox = new Element();
    private Element rightBox = new Element();

    /**
     * Each counter grows by one per draw call of its kind and drives the sine bob. Because they
     * are static, all instances share them.
     */
    private static float sidePulse = 0;
    private static float upPulse = 0;
    private static float downPulse = 0;

    public TutorialHint(MainScreen game) {
        this.game = game;
    }

    /**
     * Must run before paint draws anything, since the arrow sprites stay null until they are
     * loaded here.
     */
    final void init() {

        game.loadingTick();
        leftArrow = TextFactory.create("interface/arrow_l.png");
        game.loadingTick();
        rightArrow = TextFactory.create("interface/arrow_r.png");
        game.loadingTick();
        upArrow = TextFactory.create("interface/arrow_u.png");
        game.loadingTick();
        downArrow = TextFactory.create("interface/arrow_d.png");
        // Each box is 10 by 10, so its centre is 5 in from x and y. leftBox centres at 115,25, and
        // with a screenWidth of 240 rightBox centres at 225,25.
        leftBox.x = 110;
        leftBox.y = 20;
        leftBox.width = 10;
        leftBox.height = 10;
        rightBox.x = game.screenWidth - 20;
        rightBox.y = 20;
        rightBox.width = 10;
        rightBox.height = 10;
    }

    final void update() {
        if (hintState == 8) {
            return;
        }
        computeState();
    }

    private void drawSideHint(Graphics g, String text, Element e, int direction) {
        // Arrow and text are placed around the element's centre, not its corner.
        final float x = e.x + e.width / 2;
        final float y = e.y + e.height / 2;
        final float arrowWidth = (direction == 0) ?
                leftArrow.getX() :
                rightArrow.getX();
        final float arrowHeight = (direction == 0) ?
                leftArrow.getY() :
                rightArrow.getY();
        int entryWidth = 0;
        float textX = 0;
        game.smallFont.addCentered(text, true);
        game.smallFont.getEntryHeight(text);
        entryWidth = game.smallFont.getEntryWidth(text);
        game.smallFont.setColor(255, 255, 255);
        sidePulse++;

        // Amplitude 3 and step 0.4 give an offset between -3 and 3 that repeats about every 16
        // calls. At pulse 4, sin(1.6) is close to 1, so the offset is about 3.
        final float bobOffset = (float) (3 * Math.sin(sidePulse * 0.4f));

        // Direction 0 starts the left arrow at the centre with the text to its right. Any other
        // value ends the right arrow at the centre with the text to its left, so case 5's
        // direction 2 also takes this branch.
        if (direction == 0) {
            leftArrow.draw(g, x + bobOffset, y - arrowHeight / 2);
            textX = x + bobOffset + arrowWidth;
        } else {
            rightArrow.draw(g, x + bobOffset - arrowWidth, y - arrowHeight / 2);
            textX = x + bobOffset - arrowWidth - entryWidth;
        }

        game.smallFont.setColorAlpha(255, 255, 255, 0xff);

        // The text is drawn twice, first in white one pixel down and right, then in dark blue on
        // top, which gives a shadow. The color is then reset to white for later callers.
        game.smallFont.drawEntry(g, text, textX + 0 + 1, y + 0 + 1);

        game.smallFont.setColorAlpha(45, 16, 154, 0xff);

        game.smallFont.drawEntry(g, text, textX + 0, y + 0);

        game.smallFont.setColorAlpha(255, 255, 255, 0xff);

    }

    public final void drawHint(Graphics g, String text, Element e, int direction, int leftShift) {
        // Delegates with direction 2 and zero offsets, so this takes the up-arrow placement.
        drawHintAt(g, text, e, 2, 0, 0, leftShift);
    }

    /**
     * Direction 2 puts the up arrow and the text below the target centre. Any other value puts the
     * down arrow and the text above it. leftShift shifts both left; xOffset moves only the text.
     */
    public final void drawHintAt(Graphics g, String text, Element e, int direction, int xOffset, int yOffset, int leftShift) {
        final float x = e.x + e.width / 2;
        final float y = e.y + e.height / 2;
        final float arrowWidth = (direction == 2) ?
                upArrow.getX() :
                downArrow.getX();
        final float arrowHeight = (direction == 2) ?
                upArrow.getY() :
                downArrow.getY();
        int entryHeight = 0;
        int entryWidth = 0;
        float textY = 0;
        // This measured height is used only to lift the text above a down arrow.
        int textHeight = (int) game.smallFont.getTextHeight(text);
        Rect textBounds = new Rect(0, 0, game.smallFont.getTextWidth(text),
                textHeight);

        float bobOffset = 0;
        if (direction == 2) {
            upPulse++;
            // Up and down hints keep separate pulse counters, so each bobs on its own phase.
            bobOffset = upPulse;
        } else {
            downPulse++;
            bobOffset = downPulse;
        }
        bobOffset = (float) (3 * Math.sin(bobOffset * 0.4f));
        game.smallFont.addCentered(text, true);
        entryHeight = game.smallFont.getEntryHeight(text);
        entryWidth = game.smallFont.getEntryWidth(text);
        if (direction == 2) {
            upArrow.draw(g, x - arrowWidth / 2 - leftShift, y + bobOffset);
            textY = y + bobOffset + arrowHeight;
        } else {
            downArrow.draw(g, x - arrowWidth / 2 - leftShift, y + bobOffset - arrowHeight);
            // The text sits fully above a down arrow. For example, centre y 100, bob 0, arrow
            // height 20 and text height 12 put textY at 68.
            textY = y + bobOffset - arrowHeight - textBounds.height;
        }

        game.smallFont.setColorAlpha(255, 255, 255, 0xff);

        // The text is centred on the target: x 100, entryWidth 40, xOffset 0 and leftShift 0 start
        // it at 80. entryHeight / 2 uses integer division.
        game.smallFont.drawEntry(g, text, xOffset + x - entryWidth / 2 + 1 - leftShift, textY + 0 + entryHeight / 2
                + 1);
        game.smallFont.setColorAlpha(45, 16, 154, 0xff);


        game.smallFont.drawEntry(g, text, xOffset + x - entryWidth / 2 - leftShift, textY + 0 + entryHeight / 2);

        game.smallFont.setColorAlpha(255, 255, 255, 0xff);

    }

    /**
     * Returns the first sprite whose image name matches, or null. Every collected element is cast
     * to Sprite.
     */
    private Element findSpriteTarget(String name) {
        final Vector sprites = new Vector();
        game.currentScreen.collectSprites(sprites);
        for (int i = 0; i < sprites.size(); ++i) {

            // Every collected sprite needs a non-null group and name. A match is also kept in
            // spriteTarget.
            if (((Sprite) sprites.elementAt(i)).group.name.equals(name)) {
                spriteTarget = (Sprite) sprites.elementAt(i);
                return spriteTarget;
            }
        }
        return null;
    }

    private Element findItemTarget(String name) {
        final Vector items = new Vector();
        game.currentScreen.collectItems(items);
        for (int i = 0; i < items.size(); ++i) {

            // Frozen items are skipped, so the first unfrozen item with the name wins and is kept
            // in itemTarget.
            if (((ItemSprite) items.elementAt(i)).item.name.equals(name) && !((ItemSprite) items.elementAt(i)).frozen) {
                itemTarget = (ItemSprite) items.elementAt(i);
                return itemTarget;
            }
        }
        return null;
    }

    final void paint(Graphics g) {
        // Cases that reach break draw nothing more this frame. The switch is the last statement,
        // so break and return both end paint.
        switch (hintState) {
            case 0:
            case 8: {
                return;
            }
            case 1: {
                currentTarget = findSpriteTarget("Poultry");
                if (currentTarget != null) {
                    drawSideHint(g, MainScreen.getText(175),
                            currentTarget, 1);
                    return;
                }
                break;
            }
            case 2: {
                currentTarget = findSpriteTarget("Poultry");
                if (currentTarget != null) {
                    drawSideHint(g, MainScreen.getText(175), currentTarget, 0);
                    return;
                }
                break;
            }
            case 3: {
                currentTarget = findSpriteTarget("Poultry");
                if (currentTarget != null) {
                    drawHint(g, MainScreen.getText(175),
                            currentTarget, 2, 0);
                }
                // On screen 1 a second hint is drawn on leftBox, shifted 40 left, whether or not
                // the sprite was found.
                if (game.screenId == 1) {
                    drawHint(g, MainScreen.getText(176),
                            leftBox, 2, 40);
                    return;
                }
                break;
            }
            case 4: {
                currentTarget = findItemTarget("Egg");
                if (currentTarget != null) {
                    drawHint(g, MainScreen.getText(177),
                            currentTarget, 2, 0);
                    return;
                }
                break;
            }
            case 5: {
                currentTarget = findItemTarget("Egg");
                if (currentTarget != null) {
                    drawSideHint(g, MainScreen.getText(178),
                            currentTarget, 2);
                    return;
                }
                break;
            }
            case 6: {
                currentTarget = findSpriteTarget("Poultry");
                if (currentTarget != null) {
                    drawHint(g, MainScreen.getText(178),
                            currentTarget, 2, 0);
                }
                // Until finished is set, a second hint is drawn on rightBox with its text moved 60
                // left.
                if (!finished) {
                    drawHintAt(g, MainScreen.getText(174),
                            rightBox, 2, -60, 0, 0);
                    return;
                }
                break;
            }
            case 7: {
                currentTarget = findSpriteTarget("Poultry");
                if (currentTarget != null) {
                    drawSideHint(g,
                            MainScreen.getText(178),
                            currentTarget, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * getItem("Chicken") and getItemState("Poultry") must return non-null, since their fields are
     * read without checks.
     */
    final void computeState() {
        if (hintState == 8) {
            return;
        }
        final StageInfo chickenItem = game.getItem("Chicken");
        game.getItem("Egg");
        final ColorItem poultryStats = game.getItemState("Poultry");
        // Outside tutorial step 0 of episode 1 with an episode total of at most 1, the hint ends
        // for good in state 8.
        if (game.tutorialStep == 0
                && game.episodeNumber == 1
                && game.episodeTotal <= 1) {

            // If the chicken is found with no new poultry, the tutorial ends. If it is found with
            // new poultry, screen 6 gives 7, screens 0 or 1 give 6, and other screens fall to 0.
            if (chickenItem.found && poultryStats.newCount == 0) {
                hintState = 8;
                return;
            }

            if (chickenItem.found && poultryStats.newCount != 0 && (game.screenId == 6 || game.screenId == 1 || game.screenId == 0)) {
                if (game.screenId == 6) {
                    hintState = 7;
                    return;
                }
                hintState = 6;
                return;

            } else if (!chickenItem.found) {
                if (game.screenId == 1) {
                    hintState = 3;
                    return;
                }
                if (game.screenId == 2 && game.leftPanelBoard.leftId == "Poultry") {
                    hintState = 2;
                    return;

                }
                if (game.screenId == 3) {
                    if (game.rightPanelBoard.rightId == "Poultry") {
                        hintState = 1;
                        return;
                    }
                }
                if (game.screenId == 4
                        && game.bothPanelsBoard.leftId == "Poultry"
                        && game.bothPanelsBoard.rightId == "Poultry") {

                    // findItemTarget also updates currentTarget and itemTarget as a side effect.
                    // If no unfrozen egg exists, the state falls to 0.
                    currentTarget = findItemTarget("Egg");
                    if (currentTarget != null && !currentTarget.selected) {
                        hintState = 4;
                        return;
                    }
                    currentTarget = findItemTarget("Egg");
                    if (currentTarget != null && currentTarget.selected) {
                        hintState = 5;
                        return;
                    }
                }
            }
            // Any situation not matched above shows nothing, but later updates keep checking.
            hintState = 0;
            return;
        }
        hintState = 8;
    }
}
