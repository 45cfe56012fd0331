package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Renders UI sprites: cards, group icons, badges, and animal tiles.
 * Handles selected/dragged appearance and wobble animation.
 */
public final class SpritePainter 
{
	/** Reference to the main game screen. */
	private MainScreen game;
	/** Badge images for new-item indicators. */
	private ImageSprite[] badgeImages;
	
	public SpritePainter(final MainScreen game)
	{
		this.game = game;
	}
	
	/**
	 * Loads badge images for new-item indicators (3 variants).
	 */
	public final void loadBadgeImages()
	{
		badgeImages = new ImageSprite[3];
		game.loadingTick();
		badgeImages[0] = TextFactory.create("interface/new1.png");
		game.loadingTick();
		badgeImages[1] = TextFactory.create("interface/new2.png");
		game.loadingTick();
		badgeImages[2] = TextFactory.create("interface/new3.png");
	}
	
	/**
	 * Renders a group card sprite (background tile with image).
	 * @param g the Graphics context
	 * @param sprite the card sprite to render
	 */
	public final void paintCard(final Graphics g, final Sprite sprite)
	{
		// These values grow the card about its centre. For example, width 96 at scaleX 1.25 gives
		// w 120 and dx 12, so drawing starts 12 left of sprite.x.
		float dx = (sprite.width * sprite.scaleX - sprite.width) / 2;
		float dy = (sprite.height * sprite.scaleY - sprite.height) / 2;
		
		float x = sprite.x - dx;
		float y = sprite.y - dy;
		float w = sprite.width * sprite.scaleX;
		float h = sprite.height * sprite.scaleY;
		
		if (sprite.group.images[0] != null)
			sprite.group.images[0].drawScaled(g, x, y, w, h);
		else
			DebugLog.logError(new StringBuffer("is null ").append(sprite.group.imagePath).toString());
		
		// The badge sits at the scaled card's top-right corner and scales with it, for example w
		// 120 gives scale 2.5, which paintBadge keeps within 0.6 to 1.
		paintBadge(g, sprite.group.newCount, x + w, y, w / 48);
	}
	
	/**
	 * Renders an animal item sprite with default alpha.
	 * @param g the Graphics context
	 * @param sprite the item sprite to render
	 */
	public final void paintSprite(final Graphics g, final ItemSprite sprite)
	{
		paintSpriteFaded(g, sprite, false);
	}
	
	/** Base wobble frequency for selected sprites. */
	private final static float wobbleFrequency = 1.5f;
	/** Wobble amplitude. */
	private final static float wobbleAmplitude = 5f;
	/** Current wobble phase counter. */
	private static float wobblePhase = 0f;
	
	/**
	 * Renders an animal item sprite with drag-based alpha and wobble effect.
	 * @param g the Graphics context
	 * @param sprite the item sprite to render
	 * @param full if true, forces full alpha
	 */
	public final void paintSpriteFaded(final Graphics g, final ItemSprite sprite, final boolean full)
	{
		int alpha = 255;
		
		if (!full && sprite.dragged && sprite.dragDistance < 1936f)
		{
			// This ramps linearly toward full opacity, for example sprite.dragDistance 968 gives
			// 255 - 127 = 128.
			alpha = 255 - (int) (255 * (1936f - sprite.dragDistance) / 1936f);
		}
		
		// Selection stops once sprite.dragDistance passes 1936, even when full is true. At exactly
		// 1936 neither branch applies.
		if (sprite.dragged && sprite.dragDistance > 1936f)
		{
			sprite.selected = false;
		}
		
		float x = sprite.x;
		float y = sprite.y;		
			
		float tilt = 0f;
		int translation = 0;
		if (sprite.selected)
		{
			// The phase is static and shared, so every selected sprite drawn advances it by 1.5
			// rad. Neighbouring sprites in one frame therefore tilt differently, within plus or
			// minus 5.
			tilt = ((float) Math.sin(wobblePhase)) * wobbleAmplitude;
			wobblePhase += wobbleFrequency;
			translation = GameUtils.randomInt(2);
		}
		
		sprite.item.icon.setAlpha(alpha);
		sprite.item.icon.setRotation(tilt);
		
		sprite.item.icon.drawScaled(g, x + translation, y, sprite.width, sprite.height);
		int fontId = (int)sprite.item.icon.x - 6;
		String name = AnimalCatalog.getInstance().getLocalizedName(sprite.item.name);				
		
		ResourceManager.drawText(g, name, (int)x + 6, 
				(int)(y + sprite.height - ResourceManager.measureText(name, fontId) - 4),
				20, fontId);
		
		// The image objects are shared, so the tilt is reset to keep other draws untilted.
		sprite.item.icon.setRotation(0f);
		
		// A hint mark outside 0..2 draws no border.
		switch (sprite.item.hintMark) {
			case 0:
				game.blackBorderIcon.setAlpha(alpha);
				game.blackBorderIcon.setRotation(tilt);
				game.blackBorderIcon.drawScaled(g, sprite.x + translation, sprite.y, sprite.width, sprite.height);
				game.blackBorderIcon.setRotation(0f);
				break;
			case 1:
				game.grayBorderIcon.setAlpha(alpha);
				game.grayBorderIcon.setRotation(tilt);
				game.grayBorderIcon.drawScaled(g, sprite.x + translation, sprite.y, sprite.width, sprite.height);
				game.grayBorderIcon.setRotation(0f);
				break;
			case 2:
				game.dottedBorderIcon.setAlpha(alpha);
				game.dottedBorderIcon.setRotation(tilt);
				game.dottedBorderIcon.drawScaled(g, sprite.x + translation, sprite.y, sprite.width, sprite.height);
				game.dottedBorderIcon.setRotation(0f);
				break;
		}	
	}
	
	/**
	 * Renders an animal item sprite at a specific alpha.
	 * @param g the Graphics context
	 * @param sprite the item sprite to render
	 * @param alpha the alpha value
	 */
	public final void paintSpriteAlpha(final Graphics g, final ItemSprite sprite, final float alpha)
	{		
		float x = sprite.x;
		float y = sprite.y;		
			
		game.loadingTick();
		sprite.item.icon.setAlpha(alpha);
		
		sprite.item.icon.drawScaled(g, x, y, sprite.width, sprite.height);

		switch (sprite.item.hintMark) {
			case 0:
				game.blackBorderIcon.setAlpha(alpha);
				game.blackBorderIcon.drawScaled(g, sprite.x, sprite.y, sprite.width, sprite.height);
				break;
			case 1:
				game.grayBorderIcon.setAlpha(alpha);
				game.grayBorderIcon.drawScaled(g, sprite.x, sprite.y, sprite.width, sprite.height);
				break;
			case 2:
				game.dottedBorderIcon.setAlpha(alpha);
				game.dottedBorderIcon.drawScaled(g, sprite.x, sprite.y, sprite.width, sprite.height);
				break;
		}
	}
	
	/**
	 * Renders a badge (new-item indicator) at the given position.
	 * @param g the Graphics context
	 * @param priority badge priority (0 or less draws nothing)
	 * @param x the target X position (right-aligned)
	 * @param y the target Y position
	 * @param scale the render scale
	 */
	public final void paintBadge(final Graphics g, final int priority, final float x, final float y, float scale)
	{
		if (priority > 0)
		{
			scale = game.clamp(scale, 0.6f, 1f);
			
			// Priority above 3 uses the third badge. Requires loadBadgeImages first.
			int index = (int) game.clamp(priority, 1f, 3f);
						
			ImageSprite badge = badgeImages[index-1];
			
			float width = badge.getX();
			
			// getX() supplies both sides, so the badge is square and right-aligned on x.
			badge.drawScaled(g, x - width * scale, y, width * scale, width * scale);
			
		}
	}
	
	/**
	 * Renders an entire list (cards + all items) defined by a list controller.
	 * @param g the Graphics context
	 * @param list the list controller
	 */
	public final void paintLayer(final Graphics g, final ListController list)
	{
		if (list == null)
		{
			DebugLog.logError("r==null");
			return;
		}
		else if(list.sprite == null)
		{
			DebugLog.logError("r.g==null");
			return;
		}
		else if(list.sprite.group == null)
		{
			DebugLog.logError("r.g.group==null");
			return;
		}
		
		// This resets the badge on the shared ColorItem itself, so the list's own card shows no
		// badge here, and the reset persists wherever that item is drawn later.
		list.sprite.group.newCount = 0;
		paintCard(g, list.sprite);
		
		int size = list.items.size();
		
		for (int i = 0; i < size; ++i)
			paintSpriteFaded(g, (ItemSprite) list.items.elementAt(i), false);
	}
	
	/**
	 * Tests if a point (x,y) lies within the given card sprite bounds.
	 * @param x the point X
	 * @param y the point Y
	 * @param sprite the card sprite to test
	 * @return the card's ColorItem if the point is inside, null otherwise
	 */
	public static ColorItem hitTestCard(final int x, final int y, final Sprite sprite)
	{	
		// Edges are inclusive, and the test uses the unscaled x, y, width and height.
		if (sprite.x <= x && 
			sprite.x + sprite.width >= x && 
			sprite.y <= y &&
			sprite.y + sprite.height >= y)
			return sprite.group;
		
		return null;
	}
	
	/**
	 * Finds the nearest item sprite to a point within a tolerance distance.
	 * @param x the point X
	 * @param y the point Y
	 * @param list the list controller containing the items
	 * @param tolerance the maximum allowed distance from a sprite edge
	 * @return the nearest ItemSprite, or null
	 */
	public static ItemSprite findNearestSprite(final int x, final int y, final ListController list, final int tolerance)
	{
		int size = list.items.size();
		ItemSprite nearest = null;
		ItemSprite sprite;
		
		float nearestSquaredDistance = 1e7f, squaredDistance;
		
		for (int i = 0; i < size; ++i)
		{
			sprite = (ItemSprite)list.items.elementAt(i);				
			// The box is widened by tolerance on every side. Among the boxes that contain the
			// point, the nearest centre wins.
			if (sprite.x - tolerance <= x &&
				sprite.x + sprite.width + tolerance >= x &&
				sprite.y - tolerance <= y &&
				sprite.y + sprite.height + tolerance >= y)
			{
				float centerX = sprite.x + sprite.width / 2f;
				float centerY = sprite.y + sprite.height / 2f;
				squaredDistance = (x-centerX) * (x-centerX) + (y-centerY) * (y-centerY);
				
				// Squared distances avoid sqrt. Strict < keeps the earlier sprite on ties.
				if (squaredDistance < nearestSquaredDistance)
				{
					nearestSquaredDistance = squaredDistance;
					nearest = sprite;						
				}
			}
		}
		
		return nearest;
	}
	
	/**
	 * Finds an item sprite in the list by its animal name.
	 * @param name the animal name to search for
	 * @param list the list controller
	 * @return the matching ItemSprite, or null
	 */
	static ItemSprite findSpriteByName(final String name, final ListController list)
	{
		int size = list.items.size();
		
		for (int i = 0; i < size; ++i)
			if (((ItemSprite)list.items.elementAt(i)).item.name.equals(name))
				return ((ItemSprite)list.items.elementAt(i));
		
		return null;
	}

}
