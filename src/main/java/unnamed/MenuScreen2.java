/*
 * Holds a menu's parts as public fields for other code to fill and draw: a background, an item
 * list, seven buttons at fixed screen positions and a paused flag.
 */
package unnamed;

import java.util.Vector;

public final class MenuScreen2 {
    public ImageSprite background;
    public Vector items = new Vector();
    public Button bottomBar = new Button(0.0F, 146.0F);
    public Button logo = new Button(80.0F, 18.0F);
    public Button cornerIcon = new Button(225.0F, 32.0F);
    public Button soundButton = new Button(5.0F, 223.0F);
    public Button helpButton = new Button(74.0F, 226.0F);
    public Button startButton = new Button(142.0F, 227.0F);
    public Button mascot = new Button(29.0F, 150.0F);
    public boolean paused = false;
}
