package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base for all screens. Every hook does nothing and returns false by default, so a subclass
 * overrides only the events it handles.
 */
public abstract class Screen
{

    public static boolean showBounds;
    public int selectedIndex;
    public static int sharedCounter;

    public Screen()
    {
    }

    public void onShow(int i)
    {
    }

    public void update()
    {
    }

    public abstract void paint(Graphics g);

    public boolean pointerPressed(int i, int j)
    {
        return false;
    }

    public boolean pointerDragged(int i, int j)
    {
        return false;
    }

    public boolean pointerReleased(int i, int j)
    {
        return false;
    }

    public boolean pointerTapped(int i, int j)
    {
        return false;
    }

    public boolean handleAction(int i, int j)
    {
        return false;
    }

    public ItemSprite entryAt(int i, int j)
    {
        return null;
    }

    public ItemSprite entryAtWithin(int i, int j, int k)
    {
        return null;
    }

    public void setItems(Vector vector)
    {
    }

    public void applyItems(Vector vector)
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

    public boolean isReady()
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

    public boolean handleKey(int i)
    {
        return false;
    }

    /**
     * Each key helper accepts two character codes, and the direction helpers also accept one
     * negative code.
     */
    public static boolean isRightKey(int i)
    {
        return isKey6(i) || i == -4;
    }

    public static boolean isLeftKey(int i)
    {
        return isKey4(i) || i == -3;
    }

    public static boolean isUpKey(int i)
    {
        return isKey2(i) || i == -1;
    }

    public static boolean isDownKey(int i)
    {
        return isKey8(i) || i == -2;
    }

    /**
     * Fire accepts two character codes or -5.
     */
    public static boolean isFireKey(int i)
    {
        return i == 53 || i == 103 || i == -5;
    }

    /**
     * Draws only while the static showBounds flag is set: a black outline with a red one inset by
     * 1 px.
     */
    public static void drawDebugRect(Graphics g, float f, float f1, float f2, float f3)
    {
        if(showBounds)
        {
            g.setColor(0, 0, 0);
            g.drawRect((int)f, (int)f1, (int)f2, (int)f3);
            g.setColor(255, 0, 0);
            g.drawRect((int)f + 1, (int)f1 + 1, (int)f2 - 2, (int)f3 - 2);
        }
    }

    public static boolean isKey1(int i)
    {
        return i == 49 || i == 114;
    }

    public static boolean isKey2(int i)
    {
        return i == 50 || i == 116;
    }

    public static boolean isKey3(int i)
    {
        return i == 51 || i == 121;
    }

    public static boolean isKey4(int i)
    {
        return i == 52 || i == 102;
    }

    public static boolean isKey6(int i)
    {
        return i == 54 || i == 104;
    }

    public static boolean isKey8(int i)
    {
        return i == 56 || i == 98;
    }

    public static boolean isKeyHashOrZ(int i)
    {
        return i == -7 || i == 122 || i == 35;
    }

    public boolean isBlocking()
    {
        return false;
    }
}
