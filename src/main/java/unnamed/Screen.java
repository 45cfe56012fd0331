/*
 * Base for every screen: lifecycle and input hooks do nothing, input handlers return false so
 * callers can treat the event as unhandled, and only paint must be written. Static helpers sort
 * raw key codes into directions, fire and digit keys, each accepting a character code, a second
 * letter code or a negative code. keyNavigationUsed and toolbarKeyFocus are static, so all screens
 * share them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Screen
{

    public static boolean keyNavigationUsed;
    /**
     * Id of the screen shown before this one; AlphabetListScreen.pointerTapped reads it to choose
     * where a tap leads.
     */
    public int previousScreenId;
    public static int toolbarKeyFocus;

    public Screen()
    {
    }

    public void onShow(int screenId)
    {
    }

    public void update()
    {
    }

    public abstract void paint(Graphics g);

    public boolean pointerPressed(int x, int y)
    {
        return false;
    }

    public boolean pointerDragged(int x, int y)
    {
        return false;
    }

    public boolean pointerReleased(int x, int y)
    {
        return false;
    }

    public boolean pointerTapped(int x, int y)
    {
        return false;
    }

    public boolean pointerHovered(int x, int y)
    {
        return false;
    }

    /**
     * Default lookups find no entry at any point.
     */
    public ItemSprite entryAt(int x, int y)
    {
        return null;
    }

    public ItemSprite entryAtWithin(int x, int y, int limit)
    {
        return null;
    }

    public void collectSprites(Vector out)
    {
    }

    public void collectItems(Vector out)
    {
    }

    public int getId()
    {
        return 0;
    }

    public String getTitle()
    {
        return "";
    }

    public boolean usesBoldTitle()
    {
        return false;
    }

    public boolean isInteractive()
    {
        return true;
    }

    public boolean isFullScreen()
    {
        return false;
    }

    public boolean handleKey(int key)
    {
        return false;
    }

    /**
     * Right is key 6 (character code 54, or 104) or code -4; the other three direction tests
     * follow the same pattern.
     */
    public static boolean isRightKey(int key)
    {
        return isKey6(key) || key == -4;
    }

    public static boolean isLeftKey(int key)
    {
        return isKey4(key) || key == -3;
    }

    public static boolean isUpKey(int key)
    {
        return isKey2(key) || key == -1;
    }

    public static boolean isDownKey(int key)
    {
        return isKey8(key) || key == -2;
    }

    public static boolean isFireKey(int key)
    {
        // Fire matches '5' (53), 103 or -5.
        return key == 53 || key == 103 || key == -5;
    }

    /**
     * Draws only while the static keyNavigationUsed flag is set: a black outline with a red one
     * inset by 1 px.
     */
    public static void drawFocusRect(Graphics g, float x, float y, float width, float height)
    {
        if(keyNavigationUsed)
        {
            g.setColor(0, 0, 0);
            g.drawRect((int)x, (int)y, (int)width, (int)height);
            g.setColor(255, 0, 0);
            g.drawRect((int)x + 1, (int)y + 1, (int)width - 2, (int)height - 2);
        }
    }

    public static boolean isKey1(int key)
    {
        return key == 49 || key == 114;
    }

    public static boolean isKey2(int key)
    {
        return key == 50 || key == 116;
    }

    public static boolean isKey3(int key)
    {
        return key == 51 || key == 121;
    }

    public static boolean isKey4(int key)
    {
        return key == 52 || key == 102;
    }

    public static boolean isKey6(int key)
    {
        return key == 54 || key == 104;
    }

    public static boolean isKey8(int key)
    {
        return key == 56 || key == 98;
    }

    public static boolean isKeyHashOrZ(int key)
    {
        // Accepts -7, 122 or '#' (35).
        return key == -7 || key == 122 || key == 35;
    }

    public boolean showsOptionsButton()
    {
        return false;
    }
}
