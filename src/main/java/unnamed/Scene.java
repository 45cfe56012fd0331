/*
 * Abstract base for a screen: subclasses supply update and paint. Unless overridden, the queries
 * report type 0 and an active, visible, done scene.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {

    public int id;
    public Vector children = new Vector();
    public float timer = 0;

    Vector paths = new Vector();

    public abstract void update();

    public abstract void paint(Graphics g);

    public int getType() {
        return 0;
    }

    public boolean isActive() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isDone() {
        return true;
    }
}
