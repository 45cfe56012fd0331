package unnamed;

/**
 * Base for drawable objects. It starts invisible, unscaled (scale 1), fully transparent (alpha 0)
 * and motionless.
 */
public class Element {

    public Element() {
        this.visible = false;
        this.removed = false;
        this.frozen = false;
        this.flashing = false;
        this.highlighted = false;
        this.frame = 0;
        this.angle = 0.0f;
        this.spin = 0.0f;
        this.velY = 0.0f;
        this.velX = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 0.0f;
    }

    public float x;
    public float y;
    public float width;
    public float height;
    public float velX;
    public float velY;
    public float spin;
    public float angle;
    public float scaleX;
    public float scaleY;
    public boolean visible;
    public boolean removed;
    public boolean frozen;
    public boolean flashing;
    public float alpha;
    public boolean highlighted;
    public int frame;
}
