/*
 * An Element that carries a StageInfo and ranks against another ItemSprite by the translated form
 * of the item name. The copy constructor also builds a new StageInfo from the source's, so
 * ItemShelf can shift a copy without moving the original.
 */
package unnamed;

public final class ItemSprite extends Element implements Ranker {
	  public ItemSprite() {
	  }

	  public ItemSprite(StageInfo item) {
	    this.item = item;
	  }

	  public ItemSprite(ItemSprite src) {
	    this.item = new StageInfo(src.item);
	    this.x = src.x;
	    this.y = src.y;
	    this.width = src.width;
	    this.height = src.height;
	    this.velX = src.velX;
	    this.velY = src.velY;
	    this.widthStep = src.widthStep;
	    this.heightStep = src.heightStep;
	    this.scaleX = src.scaleX;
	    this.scaleY = src.scaleY;
	    this.animated = src.animated;
	    this.matched = src.matched;
	    this.frozen = src.frozen;
	    this.dragged = src.dragged;
	    this.dragDistance = src.dragDistance;
	    this.selected = src.selected;
	    this.frame = src.frame;
	  }

	  /**
	   * Throws ClassCastException for anything other than an ItemSprite; the sign follows
	   * compareTo on the two translated names.
	   */
	  public final int rank(Object other) {
	    ItemSprite otherSprite = (ItemSprite) other;
	    return MainScreen.getInstance().animalNames
	        .translate(this.item.name).compareTo(
	            MainScreen.getInstance().animalNames
	                .translate(otherSprite.item.name));
	  }

	  public StageInfo item;
	}
