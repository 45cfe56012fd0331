/*
 * An Element with an optional ColorItem group, as used for the ItemShelf slots.
 */
package unnamed;

public final class Sprite extends Element {
	  public Sprite() {
	  }

	  /**
	   * Copies the Element fields one by one and gives the copy its own ColorItem when the source
	   * has one, so a copy never shares the source's group object.
	   */
	  public Sprite(Sprite other) {
	    if (other.group != null) {
	      this.group = new ColorItem(other.group);
	    }
	    this.x = other.x;
	    this.y = other.y;
	    this.width = other.width;
	    this.height = other.height;
	    this.velX = other.velX;
	    this.velY = other.velY;
	    this.widthStep = other.widthStep;
	    this.heightStep = other.heightStep;
	    this.scaleX = other.scaleX;
	    this.scaleY = other.scaleY;
	    this.animated = other.animated;
	    this.matched = other.matched;
	    this.frozen = other.frozen;
	    this.dragged = other.dragged;
	    this.dragDistance = other.dragDistance;
	    this.selected = other.selected;
	  }

	  public ColorItem group;
	}
