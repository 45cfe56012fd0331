/*
 * Shows reachable stages as a scrolling grid of four-wide rows, split into groups that each open
 * with a header whenever the first character of the translated name changes. onShow rebuilds the
 * entries from game.itemsByKey, orders them with GameUtils.bubbleSort and gives every sprite and
 * header a content y. paint and pointerTapped both subtract scrollOffset from those y values.
 * Press, drag and release move scrollOffset directly and turn the last drag step into a fling
 * velocity, which update applies each frame together with a spring back at either end; a tapped
 * entry sets panel group ids on game boards and switches screen according to previousScreenId.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AlphabetListScreen extends Screen
{

    private MainScreen game;
    /**
     * True from pointerPressed until pointerReleased; while set, update counts holdTime and paint
     * shows the scroller, and drag and release events are ignored when it is false.
     */
    private boolean dragging;
    /**
     * Recomputed on every update: true only when the fling velocity moved the list this frame.
     */
    private boolean scrolling;
    /**
     * Press point, compared with the release point to decide whether the gesture was a tap.
     */
    private int startX;
    private int startY;
    private int lastY;
    /**
     * Last drag step, lastY - y: moving the pointer up 10 px gives 10 and scrolls 10 px further
     * down the list.
     */
    private int dragDelta;
    private int totalDrag;
    /**
     * Pixels added to scrollOffset per update; it keeps its value until a spring back, press or
     * release resets it.
     */
    private float velocity;
    /**
     * Content y shown at the top of the list band; 0 is the top and larger values show later rows.
     */
    private float scrollOffset;
    /**
     * Content y just below the last row, set by onShow and used as the content length for scroll
     * limits.
     */
    private float contentEnd;
    /**
     * Grows by 0.05 per update while dragging and restarts at each drag step, so it measures the
     * time since the last move.
     */
    private float holdTime;
    /**
     * holdTime as it was at the last drag step, i.e. how long that step took; it is the divisor of
     * the fling speed.
     */
    private float previousHoldTime;
    /**
     * Cell pitch in pixels both across and down; the sprites themselves are 44 px square.
     */
    private int rowHeight;
    /**
     * Height of the list band: the screen minus 16 px above and 40 px below, the same band
     * pointerTapped accepts; a 320 px screen gives 264.
     */
    private int visibleHeight;
    private Vector entries;
    private Vector drawnEntries;
    private Vector headers;

    public AlphabetListScreen(MainScreen game)
    {
        rowHeight = 53;
        this.game = game;
        visibleHeight = game.screenHeight - 16 - 40;
        rowHeight = 53;
        velocity = 0.0F;
        scrollOffset = 0.0F;
        entries = new Vector();
        drawnEntries = new Vector();
        headers = new Vector();
    }

    public final void onShow(int screenId)
    {
        // Both lists are cleared first so showing the screen again does not duplicate entries.
        entries.removeAllElements();
        headers.removeAllElements();
        for(Enumeration enumeration = game.itemsByKey.elements(); enumeration.hasMoreElements();)
        {
            StageInfo stage;
            if((stage = (StageInfo)enumeration.nextElement()).isReachable())
            {
                ItemSprite sprite = new ItemSprite(stage);
                entries.addElement(sprite);
            }
        }

        Vector list;
        // The sprites are copied into an array for GameUtils.bubbleSort and written back in the
        // order it leaves them; lists of zero or one entry skip this.
        if((list = entries) != null && list.size() > 1)
        {
            ItemSprite sorted[];
            sorted = new ItemSprite[list.size()];
            for(int j = 0; j < sorted.length; j++)
                sorted[j] = (ItemSprite)list.elementAt(j);

            list.removeAllElements();
            GameUtils.bubbleSort(sorted);
            for(int k = 0; k < sorted.length; k++)
                list.addElement(sorted[k]);

        }
        // lay the entries out in rows of four (the 240 px frame), with a header per initial letter
        int cellSize = rowHeight;
        // x starts at -5 and steps by rowHeight, so the four columns sit at -5, 48, 101 and 154.
        int x = -5;
        int y = 50;
        int column = 0;
        // A single space as the previous name makes the first entry open a group, unless its
        // translated name also starts with a space; every translated name must be non-empty
        // because charAt(0) is read.
        String previousName = " ";
        boolean firstGroup = true;
        for(int i = 0; i < entries.size(); i++)
        {
            ItemSprite sprite = (ItemSprite)entries.elementAt(i);
            String name = sprite.item.name;
            String translatedName;
            // Worked case: names translating to "Ant", "Ape", "Bee" put a header at y 50 with Ant
            // at (-5, 60) and Ape at (48, 60); Bee opens a new group, so y becomes 60 + 53 + 30 =
            // 143 for its header and Bee sits at (-5, 153).
            if((translatedName = game.animalNames.translate(name)).charAt(0) != previousName.charAt(0))
            {
                column = 0;
                x = -5;
                if(!firstGroup)
                    y += cellSize + 30;
                String initial = translatedName.substring(0, 1).toUpperCase();
                // The title is the letter twice, upper then lower case, so "b" gives "Bb".
                String title = initial + initial.substring(0, 1).toLowerCase();
                SectionHeader header;
                (header = new SectionHeader(this)).title = title;
                header.scrollY = y;
                headers.addElement(header);
                y += 10;
                firstGroup = false;
            } else
            if(column == 4)
            {
                x = -5;
                y += cellSize;
                column = 0;
            }
            previousName = translatedName;
            sprite.x = x;
            sprite.y = y;
            sprite.height = 44F;
            sprite.width = 44F;
            x += cellSize;
            column++;
            // Overwritten per entry, so it ends as the last row's y plus one row and 20 px: 153 +
            // 53 + 20 = 226 in the case above. With no entries it keeps its old value.
            contentEnd = y + cellSize + 20;
        }

        // scrollOffset is kept from the last show, so it is limited again here against the new
        // contentEnd.
        scrollOffset = game.clamp(scrollOffset, 0.0F, contentEnd);
        game.tutorialHint.blinking = true;
    }

    public final boolean isFullScreen()
    {
        return true;
    }

    public final void update()
    {
        if(dragging)
            holdTime += 0.05F;
        scrolling = false;
        // Speeds of 2 px or less are not applied, so a weak fling leaves the list still.
        if(Math.abs(velocity) > 2.0F)
        {
            scrollOffset += velocity;
            scrolling = true;
        }
        float contentLength = contentEnd;
        float maxOffset = game.clamp(contentLength - (float)visibleHeight, 0.0F, contentLength - (float)visibleHeight);
        // spring back when scrolled past either end
        if(scrollOffset < 0.0F)
        {
            // Each step moves 1 px plus a tenth of the overshoot: from -40 it goes to -35, then
            // -30.5, easing in, while the fixed 1 px keeps it from stalling just short of the
            // edge. Velocity is zeroed so a fling cannot keep pushing past the end.
            scrollOffset += 1F + (0.0F - scrollOffset) / 10F;
            scrollOffset = game.clamp(scrollOffset, scrollOffset, 0.0F);
            velocity = 0.0F;
        } else
        if(scrollOffset > 0.0F && scrollOffset > maxOffset)
        {
            // The bottom end mirrors the top: 40 px past maxOffset it moves back 5 px, then 4.5
            // px.
            scrollOffset -= 1F + (scrollOffset - maxOffset) / 10F;
            scrollOffset = game.clamp(scrollOffset, maxOffset, scrollOffset);
            velocity = 0.0F;
        }
    }

    public final void paint(Graphics g)
    {
        drawnEntries.removeAllElements();
        // Lower draw limit in screen y; with visibleHeight 264 and rowHeight 53 it is 264 + 26 -
        // 106 = 184.
        float lowerEdge = ((float)visibleHeight + 26F) - (float)(2 * rowHeight);
        if(dragging || scrolling)
        {
        	float scrollRange = contentEnd - (float)visibleHeight;
        	
            float maxOffset = game.clamp(scrollRange, 0.0F, scrollRange);
            // The offset as a share of the scroll range places the icon along its track starting
            // at y 26: an offset at half the range puts it half way down.
            float fraction = scrollOffset / maxOffset;
            fraction = game.clamp(fraction, 0.0F, 1.0F);
            float trackLength = ((float)visibleHeight - game.scrollerIcon.getY()) - 24F;
            game.scrollerIcon.draw(g, game.screenWidth - game.scrollerIcon.getX(), 26F + trackLength * fraction);
        }
        for(int j = 0; j < headers.size(); j++)
        {
            SectionHeader header;
            int y;
            // Headers draw only when their screen y lies from 26 to lowerEdge + 50; the title goes
            // at x 4 in colour 48,38,25, then the line icon at the same y, and the colour is set
            // back to white.
            if(!((y = (int)((header = (SectionHeader)headers.elementAt(j)).scrollY - scrollOffset)) < 26F) && !((float)y > lowerEdge + 50F))
            {
                game.smallFont.setColorAlpha(48, 38, 25, 255);
                game.smallFont.add(header.title);
                game.smallFont.drawEntry(g, header.title, 4F, y);
                game.smallFont.setColorAlpha(255, 255, 255, 255);
                game.lineIcon.draw(g, 0.0F, y);
                game.smallFont.setColorAlpha(255, 255, 255, 255);
                
            }
        }

        for(int i = 0; i < entries.size(); i++)
        {
            ItemSprite sprite;
            int y;
            // Entries use a window one row wider at each end, from 26 - rowHeight to lowerEdge +
            // rowHeight, so partly visible rows still appear; each label sits 6 px right of and 10
            // px below the sprite position.
            if(!((y = (int)((sprite = (ItemSprite)entries.elementAt(i)).y - scrollOffset)) < 26F - (float)rowHeight) && !((float)y > lowerEdge + (float)rowHeight))
                game.recipeLog.drawLabel(g, sprite.item.name, sprite.x + 6F, y + 10, 1.0F);
        }

    }

    public final String getTitle()
    {
        return MainScreen.getText(154);
    }

    public final int getId()
    {
        return 45;
    }

    public final boolean pointerPressed(int x, int y)
    {
        dragging = true;
        startX = x;
        lastY = y;
        startY = y;
        dragDelta = 0;
        totalDrag = 0;
        velocity = 0.0F;
        previousHoldTime = 0.0F;
        holdTime = 0.0F;
        return true;
    }

    public final boolean pointerDragged(int x, int y)
    {
        if(!dragging)
        {
            return false;
        } else
        {
            // Adding the step to scrollOffset moves the content with the finger; holdTime restarts
            // so previousHoldTime holds the duration of just this step.
            dragDelta = lastY - y;
            scrollOffset += dragDelta;
            totalDrag += dragDelta;
            lastY = y;
            previousHoldTime = holdTime;
            holdTime = 0.0F;
            return true;
        }
    }

    public final boolean pointerReleased(int x, int y)
    {
        if(!dragging)
            return false;
        velocity = 0.0F;
        // Fling speed is last step / its duration / 20: a 12 px step that took 0.1 (two updates)
        // gives 12 / 0.1 / 20 = 6 px per update. A release with no drag step keeps velocity at 0.
        if(dragDelta != 0 && previousHoldTime != 0.0F)
        {
            velocity = (float)dragDelta / previousHoldTime / 20F;
            holdTime = 0.0F;
        }
        dragging = false;
        // a short release close to the press point counts as a tap
        if(Math.abs(velocity) < 2F && GameUtils.distance(startX, startY, x, y) < 10F)
            pointerTapped(x, y);
        return true;
    }

    public final boolean pointerTapped(int x, int y)
    {
        // Taps above y 16 or below screenHeight - 40 fall outside the list band and are ignored.
        if(y < 16 || y > game.screenHeight - 40)
            return false;
        // Entries are tested in display order and the first hit handles the tap; hit boxes are
        // built in content y and shifted by scrollOffset into screen y.
        for(int k = 0; k < entries.size(); k++)
        {
            ItemSprite sprite = (ItemSprite)entries.elementAt(k);
            int inset;
            Rect rect;
            // With rowHeight 53, inset is -9, so the hit box starts 4 px left of and above the
            // sprite and is 53 by 53, about the row pitch.
            if((rect = new Rect(sprite.x + (inset = 44 - rowHeight) / 2, (sprite.y + inset / 2) - scrollOffset, sprite.width - inset, sprite.height - inset)).contains(x, y))
            {
                StageInfo stage = sprite.item;
                // previousScreenId decides which screen the item goes to. Titles are set before
                // goToScreen, and the item name is set after it.
                if(previousScreenId == 3)
                {
                    game.bothPanelsBoard.leftId = stage.group;
                    game.bothPanelsBoard.rightId = game.rightPanelBoard.rightId;
                    game.goToScreen(4);
                    game.bothPanelsBoard.focusNamed(stage.name);
                } else
                if(previousScreenId == 2)
                {
                    game.bothPanelsBoard.leftId = game.leftPanelBoard.leftId;
                    game.bothPanelsBoard.rightId = stage.group;
                    game.goToScreen(4);
                    game.bothPanelsBoard.focusNamed(stage.name);
                } else
                if(previousScreenId == 4)
                {
                    // Coming from screen 4, the left panel takes the stage's group unless the
                    // right panel already shows it, in which case rightId is set to that same
                    // value.
                    if(game.bothPanelsBoard.rightId != stage.group)
                        game.bothPanelsBoard.leftId = stage.group;
                    else
                        game.bothPanelsBoard.rightId = stage.group;
                    game.goToScreen(4);
                    game.bothPanelsBoard.focusNamed(stage.name);
                } else
                {
                    // Any other previous screen leads to screen 3 with only the right panel's
                    // group set.
                    game.rightPanelBoard.rightId = stage.group;
                    game.goToScreen(3);
                    game.rightPanelBoard.focusNamed(stage.name);
                }
                return true;
            }
        }

        return false;
    }

}
