package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen list of reachable stage items, sorted and grouped under one header per initial of
 * the translated name, scrolled by dragging with a spring back at both ends.
 */
public final class AlphabetListScreen extends Screen
{

    private MainScreen owner;
    private boolean dragging;
    private boolean scrolling;
    private int startX;
    private int startY;
    private int lastY;
    private int dragDelta;
    private int totalDrag;
    private float velocity;
    private float scrollOffset;
    private float contentEnd;
    private float holdTime;
    private float previousHoldTime;
    private int rowHeight;
    private int visibleHeight;
    private Vector entries;
    private Vector drawnEntries;
    private Vector headers;

    public AlphabetListScreen(MainScreen mainscreen)
    {
        rowHeight = 53;
        owner = mainscreen;
        // The visible band leaves out 16 px at the top and 40 px at the bottom; taps in those
        // strips are ignored too.
        visibleHeight = owner.screenHeight - 16 - 40;
        rowHeight = 53;
        velocity = 0.0F;
        scrollOffset = 0.0F;
        entries = new Vector();
        drawnEntries = new Vector();
        headers = new Vector();
    }

    /**
     * Entries and headers are rebuilt from scratch on every show, keeping only items whose
     * isReachable() is true.
     */
    public final void onShow(int i)
    {
        entries.removeAllElements();
        headers.removeAllElements();
        for(Enumeration enumeration = owner.itemsByKey.elements(); enumeration.hasMoreElements();)
        {
            StageInfo stageinfo;
            if((stageinfo = (StageInfo)enumeration.nextElement()).isReachable())
            {
                ItemSprite itemsprite = new ItemSprite(stageinfo);
                entries.addElement(itemsprite);
            }
        }

        Vector vector;
        // A new header starts whenever the first character changes. Each letter forms one group
        // only if this order keeps equal initials together.
        if((vector = entries) != null && vector.size() > 1)
        {
            ItemSprite sorted[];
            sorted = new ItemSprite[vector.size()];
            for(int j = 0; j < sorted.length; j++)
                sorted[j] = (ItemSprite)vector.elementAt(j);

            vector.removeAllElements();
            GameUtils.bubbleSort(sorted);
            for(int k = 0; k < sorted.length; k++)
                vector.addElement(sorted[k]);

        }
        // lay the entries out in rows of four (the 240 px frame), with a header per initial letter
        int l = rowHeight;
        int i1 = -5;
        int j1 = 50;
        int column = 0;
        // Starting from a space makes the first entry open a group unless its translated name
        // begins with a space. Translated names must be non-empty, since charAt(0) is read.
        String s = " ";
        boolean firstGroup = true;
        for(int k1 = 0; k1 < entries.size(); k1++)
        {
            ItemSprite itemsprite1 = (ItemSprite)entries.elementAt(k1);
            String s1 = itemsprite1.item.name;
            String s2;
            if((s2 = owner.animalNames.translate(s1)).charAt(0) != s.charAt(0))
            {
                column = 0;
                i1 = -5;
                if(!firstGroup)
                    j1 += l + 30;
                String s3 = s2.substring(0, 1).toUpperCase();
                // The title is the initial in upper then lower case, e.g. "Aa".
                String s4 = s3 + s3.substring(0, 1).toLowerCase();
                SectionHeader sectionheader;
                (sectionheader = new SectionHeader(this)).title = s4;
                sectionheader.scrollY = j1;
                headers.addElement(sectionheader);
                // Entries in a group start 10 px below their header.
                j1 += 10;
                firstGroup = false;
            } else
            if(column == 4)
            {
                i1 = -5;
                j1 += l;
                column = 0;
            }
            s = s2;
            itemsprite1.x = i1;
            itemsprite1.y = j1;
            itemsprite1.height = 44F;
            itemsprite1.width = 44F;
            i1 += l;
            column++;
            // Content ends 20 px below the bottom of the last row laid out.
            contentEnd = j1 + l + 20;
        }

        // Keeps the offset from the previous showing within the new content length.
        scrollOffset = owner.clamp(scrollOffset, 0.0F, contentEnd);
        owner.sounds.blinking = true;
    }

    public final boolean isFullScreen()
    {
        return true;
    }

    /**
     * Runs once per frame. While dragging, holdTime grows 0.05 per frame and is reset by each drag
     * event, so it measures the time since the last move.
     */
    public final void update()
    {
        if(dragging)
            holdTime += 0.05F;
        scrolling = false;
        // Velocities of 2 or less do not move the list.
        if(Math.abs(velocity) > 2.0F)
        {
            scrollOffset += velocity;
            scrolling = true;
        }
        float f = contentEnd;
        // The largest resting offset is the content length minus the visible band.
        float f1 = owner.clamp(f - (float)visibleHeight, 0.0F, f - (float)visibleHeight);
        // spring back when scrolled past either end
        if(scrollOffset < 0.0F)
        {
            // Each frame moves back by 1 plus a tenth of the overshoot, e.g. -50 becomes -44. The
            // clamp stops it at 0 so it never passes the end.
            scrollOffset += 1F + (0.0F - scrollOffset) / 10F;
            scrollOffset = owner.clamp(scrollOffset, scrollOffset, 0.0F);
            velocity = 0.0F;
        } else
        if(scrollOffset > 0.0F && scrollOffset > f1)
        {
            scrollOffset -= 1F + (scrollOffset - f1) / 10F;
            scrollOffset = owner.clamp(scrollOffset, f1, scrollOffset);
            velocity = 0.0F;
        }
    }

    public final void paint(Graphics g)
    {
        drawnEntries.removeAllElements();
        // Lower edge of the drawing region: 26 px down plus the visible band, less two rows.
        float f1 = ((float)visibleHeight + 26F) - (float)(2 * rowHeight);
        if(dragging || scrolling)
        {
        	float fs = contentEnd - (float)visibleHeight;
        	
            float f4 = owner.clamp(fs, 0.0F, fs);
            // The thumb shows only while dragging or flinging. The scroll fraction 0..1 maps onto
            // a track that starts at y 26.
            float f5 = scrollOffset / f4;
            f5 = owner.clamp(f5, 0.0F, 1.0F);
            float f6 = ((float)visibleHeight - owner.scrollerIcon.getY()) - 24F;
            owner.scrollerIcon.draw(g, owner.screenWidth - owner.scrollerIcon.getX(), 26F + f6 * f5);
        }
        for(int j = 0; j < headers.size(); j++)
        {
            SectionHeader sectionheader;
            int k;
            // Headers are drawn only when their screen y lies between 26 and 50 px past the lower
            // edge.
            if(!((k = (int)(((SectionHeader)(sectionheader = (SectionHeader)headers.elementAt(j))).scrollY - scrollOffset)) < 26F) && !((float)k > f1 + 50F))
            {
                owner.smallFont.setColorAlpha(48, 38, 25, 255);
                owner.smallFont.add(sectionheader.title);
                owner.smallFont.drawEntry(g, sectionheader.title, 4F, k);
                owner.smallFont.setColorAlpha(255, 255, 255, 255);
                owner.lineIcon.draw(g, 0.0F, k);
                owner.smallFont.setColorAlpha(255, 255, 255, 255);
                
            }
        }

        for(int l = 0; l < entries.size(); l++)
        {
            ItemSprite itemsprite;
            int i1;
            // Rows are skipped once they are a full row above the top or below the lower edge.
            if(!((i1 = (int)(((ItemSprite)(itemsprite = (ItemSprite)entries.elementAt(l))).y - scrollOffset)) < 26F - (float)rowHeight) && !((float)i1 > f1 + (float)rowHeight))
                owner.recordStore.drawLabel(g, itemsprite.item.name, itemsprite.x + 6F, i1 + 10, 1.0F);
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

    /**
     * A press starts a fresh gesture and stops any fling.
     */
    public final boolean pointerPressed(int i, int j)
    {
        dragging = true;
        startX = i;
        lastY = j;
        startY = j;
        dragDelta = 0;
        totalDrag = 0;
        velocity = 0.0F;
        previousHoldTime = 0.0F;
        holdTime = 0.0F;
        return true;
    }

    public final boolean pointerDragged(int i, int j)
    {
        if(!dragging)
        {
            return false;
        } else
        {
            // Moving the finger up gives a positive delta, which raises the offset and moves the
            // content up.
            dragDelta = lastY - j;
            scrollOffset += dragDelta;
            totalDrag += dragDelta;
            lastY = j;
            // Keeps the time before this move for the release, because holdTime restarts here.
            previousHoldTime = holdTime;
            holdTime = 0.0F;
            return true;
        }
    }

    public final boolean pointerReleased(int i, int j)
    {
        if(!dragging)
            return false;
        velocity = 0.0F;
        if(dragDelta != 0 && previousHoldTime != 0.0F)
        {
            velocity = (float)dragDelta / previousHoldTime / 20F;
            holdTime = 0.0F;
        }
        dragging = false;
        // a short release close to the press point counts as a tap
        if(Math.abs(velocity) < 2F && GameUtils.distance(startX, startY, i, j) < 10F)
            pointerTapped(i, j);
        return true;
    }

    public final boolean pointerTapped(int i, int j)
    {
        // Same 16 px top and 40 px bottom strips that are excluded from the visible band.
        if(j < 16 || j > owner.screenHeight - 40)
            return false;
        for(int k = 0; k < entries.size(); k++)
        {
            ItemSprite itemsprite = (ItemSprite)entries.elementAt(k);
            int l;
            Rect rect;
            // With rowHeight 53, l is -9, so the hit box starts 4 px left of and above the sprite
            // and is 53 by 53, about the row pitch.
            if((rect = new Rect(itemsprite.x + (l = 44 - rowHeight) / 2, (itemsprite.y + l / 2) - scrollOffset, itemsprite.width - l, itemsprite.height - l)).contains(i, j))
            {
                StageInfo stageinfo = itemsprite.item;
                AlphabetListScreen x = this;
                // selectedIndex decides which screen the item goes to. Titles are set before
                // goToScreen, and the item name is set after it.
                if(x.selectedIndex == 3)
                {
                    owner.rewardScreen.leftId = stageinfo.description;
                    owner.rewardScreen.rightId = owner.giftScreen.rightId;
                    owner.goToScreen(4);
                    owner.rewardScreen.focusNamed(stageinfo.name);
                } else
                if(x.selectedIndex == 2)
                {
                    owner.rewardScreen.leftId = owner.shopScreen.leftId;
                    owner.rewardScreen.rightId = stageinfo.description;
                    owner.goToScreen(4);
                    owner.rewardScreen.focusNamed(stageinfo.name);
                } else
                if(x.selectedIndex == 4)
                {
                    // This compares string references, not contents.
                    if(owner.rewardScreen.rightId != stageinfo.description)
                        owner.rewardScreen.leftId = stageinfo.description;
                    else
                        owner.rewardScreen.rightId = stageinfo.description;
                    owner.goToScreen(4);
                    owner.rewardScreen.focusNamed(stageinfo.name);
                } else
                {
                    owner.giftScreen.rightId = stageinfo.description;
                    owner.goToScreen(3);
                    owner.giftScreen.focusNamed(stageinfo.name);
                }
                return true;
            }
        }

        return false;
    }

}
