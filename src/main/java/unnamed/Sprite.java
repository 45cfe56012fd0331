package unnamed;

public final class Sprite extends Element {
	  public Sprite() {
	  }

	  /**
	   * A new ColorItem is built from the source's image only when one exists; otherwise image
	   * stays null.
	   */
	  public Sprite(Sprite other) {
	    if (other.image != null) {
	      this.image = new ColorItem(other.image);
	    }
	    this.x = other.x;
	    this.y = other.y;
	    this.width = other.width;
	    this.height = other.height;
	    this.velX = other.velX;
	    this.velY = other.velY;
	    this.spin = other.spin;
	    this.angle = other.angle;
	    this.scaleX = other.scaleX;
	    this.scaleY = other.scaleY;
	    this.visible = other.visible;
	    this.removed = other.removed;
	    this.frozen = other.frozen;
	    this.flashing = other.flashing;
	    this.alpha = other.alpha;
	    this.highlighted = other.highlighted;
	  }

	  public ColorItem image;
	}
