/*
 * Holds the mutable state shared by on-screen objects: position, size, per-update velocity and
 * size steps, scale, status flags and an animation frame. All fields are public, and screens read
 * and write them directly; ItemShelf, for example, adds velX and velY to x and y on each update.
 * Subclasses copy the fields one by one in their copy constructors.
 */
package unnamed;

/**
 * Base for drawable objects. It starts not animated, unscaled (scale 1), with no drag distance
 * and motionless.
 */
public class Element {

    public Element() {
        this.animated = false;
        this.matched = false;
        this.frozen = false;
        this.dragged = false;
        this.selected = false;
        this.frame = 0;
        this.heightStep = 0.0f;
        this.widthStep = 0.0f;
        this.velY = 0.0f;
        this.velX = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.dragDistance = 0.0f;
    }

    public float x;
    public float y;
    public float width;
    public float height;
    public float velX;
    public float velY;
    public float widthStep;
    public float heightStep;
    public float scaleX;
    public float scaleY;
    public boolean animated;
    public boolean matched;
    public boolean frozen;
    public boolean dragged;
    public float dragDistance;
    public boolean selected;
    public int frame;
}
