/*
 * Full-screen shelf (id 6) that shows the ItemSprites in items as a row centred on half the panel
 * width, slides them up into a row of slots and then hands control back to the game. onShow must
 * run before paint: it lays out items and slots, resets the flags and picks the Bait whose title
 * paint draws. update advances a timer that holds just past 0.65 until a tap confirms, then moves
 * the items and finally calls game.decideScreen with anyNew, which paint sets. pointerTapped and
 * handleKey step through the hint stages and the confirmation.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemShelf extends Screen {

	  /**
	   * Filled by callers before onShow; each entry must be an ItemSprite with its item set,
	   * because onShow, paint and pointerTapped read item directly.
	   */
	  public Vector items;
	  /**
	   * Holds one Sprite per item and is rebuilt on every onShow; collectSprites hands out copies
	   * of these.
	   */
	  private Vector slots;
	  private boolean skipHintShown;
	  private boolean progressHintShown;
	  private boolean confirmed;
	  private boolean soundPlayed;
	  private boolean anyNew;
	  /**
	   * True while the timer is held past 0.65 waiting for confirmation, and false again for good
	   * once confirmed.
	   */
	  private boolean settled;
	  private boolean moveSoundPlayed;
	  private float timer;
	  private float animTime;
	  private MainScreen game;
	  public Event foundRecipe;
	  /**
	   * The Bait whose title and subtitle paint draws.
	   */
	  private Bait selected;

	  public ItemShelf(MainScreen game) {
	    this.items = new Vector();
	    this.slots = new Vector();
	    this.game = game;
	  }

	  public final boolean isFullScreen() {
	    return true;
	  }

	  public final int getId() {
	    return 6;
	  }

	  public final void onShow(int screenId) {
	    this.skipHintShown = false;
	    this.progressHintShown = false;
	    this.soundPlayed = false;
	    this.confirmed = false;
	    this.settled = false;
	    this.moveSoundPlayed = false;
	    this.slots.removeAllElements();
	    int count = this.items.size();
	    // The row is centred on half the panel width: 3 items and width 240 give startX 120 - 72 =
	    // 48, so the slots span 48 to 192.
	    float startX = this.game.panelWidth / 2 - 48.0f * count / 2.0f;
	    float startY = (float) (this.game.buttonRowY / 2 + 16) - 57.6f;
	    float slotX = this.game.panelWidth / 2 - 48.0f * count / 2.0f;
	    String topName = "";
	    for (int i = 0; i < count; ++i) {
	      ItemSprite item = (ItemSprite) this.items.elementAt(i);
	      item.x = startX + 24.0f - 22.0f;
	      item.y = startY + 24.0f - 22.0f;
	      item.height = 44.0f;
	      item.width = 44.0f;
	      float targetX = slotX + 24.0f - item.width / 2.0f;
	      float targetY = 64.0f - item.height / 2.0f;
	      // Start x and slot x begin equal and both advance 48 per item, so velX is always 0. velY
	      // closes the gap to y 42 in four update steps: with buttonRowY 320, startY is 118.4, the
	      // item starts at 120.4 and velY is -19.6.
	      item.velX = (targetX - item.x) / 4.0f;
	      item.velY = (targetY - item.y) / 4.0f;
	      Sprite slot = new Sprite();
	      // Each slot carries the game's state for the item's group; pointerTapped checks the same
	      // state's isNew.
	      slot.group = this.game.getItemState(item.item.group);
	      slot.x = slotX;
	      slot.y = 40.0f;
	      slot.width = 48.0f;
	      slot.height = 48.0f;
	      this.slots.addElement(slot);
	      startX += 48.0f;
	      slotX += 48.0f;
	      // The Bait is looked up by the last new item's name, or by the first item's name when no
	      // item is new.
	      if (!item.item.isNew) {
	        if (topName.length() == 0) {
	          topName = item.item.name;
	        }
	      } else {
	        topName = item.item.name;
	      }
	    }
	    this.timer = 0.0f;
	    this.animTime = 0.0f;
	    if (this.selected != null) {
	      ItemTable table = this.game.factTable;
	      Bait previous = this.selected;
	      // paint adds the title and subtitle to these fonts, so they are removed here before a
	      // new Bait is chosen.
	      table.canvas.titleFont.remove(previous.title);
	      table.canvas.subtitleFont.remove(previous.subtitle);
	      this.selected = null;
	    }
	    ItemTable table = this.game.factTable;
	    int total = table.entries.size();
	    Vector matches = new Vector();
	    for (int i = 0; i < total; i++) {
	      Bait bait = (Bait) table.entries.elementAt(i);
	      if (bait.itemName.equals(topName)) {
	        matches.addElement(table.entries.elementAt(i));
	      }
	    }
	    // A single match is taken directly, several matches use an index from
	    // GameUtils.randomInt(size - 1), and no match gives a fresh Bait.
	    this.selected = matches.size() == 1 ? (Bait) matches.elementAt(0)
	        : (matches.size() > 1 ? (Bait) matches.elementAt(GameUtils.randomInt(matches.size() - 1))
	            : new Bait());
	    this.game.updateAvailability();
	  }

	  /**
	   * Counts new items. The count feeds the hint text, the one-time sound and anyNew,
	   * which update passes to decideScreen.
	   */
	  public final void paint(Graphics g) {
	    int newItemCount = 0;
	    for (int i = 0; i < this.items.size(); ++i) {
	      ItemSprite item = (ItemSprite) this.items.elementAt(i);
	      if (item.item.isNew) {
	        ++newItemCount;
	        game.newElementIcon.pushState();
	        game.newElementIcon.resetState();
	        game.newElementIcon.setColor(255.0f, 255.0f, 255.0f, 255.0f);
	      }
	      game.spritePainter.paintSpriteFaded(g, item, false);
	    }
	    for (int i = 0; i < this.slots.size(); ++i) {
	      game.spritePainter.paintCard(g, (Sprite) this.slots.elementAt(i));
	    }
	    // This text shows only while neither tutorial hint is up, and it switches to the plural
	    // form for two or more new items.
	    if (newItemCount > 0 && !this.progressHintShown && !this.skipHintShown) {
	      game.smallFont.setColor(100, 0, 0);
	      String hintText = newItemCount > 1 ? AnimalCatalog.newItemsText : AnimalCatalog.oneNewItemText;
	      float textWidth = game.smallFont.getTextWidth(hintText);
	      int hintX = (int) ((float) (game.screenWidth / 2) - textWidth / 2.0f);
	      game.smallFont.add(hintText);
	      game.smallFont.drawEntry(g, hintText, hintX, game.buttonRowY / 2 + 16 + 22);
	      game.smallFont.setColorAlpha(255, 255, 255, 255);
	    }
	    // Draws on a copy of the first item shifted down 22 px, so the real item never moves. The
	    // text depends on hint mark 0, 1 or 2.
	    if (this.progressHintShown && this.items.size() > 0) {
	      ItemSprite anchor = new ItemSprite((ItemSprite) this.items.elementAt(0));
	      anchor.y += 22.0f;
	      String hintText = "     " + MainScreen.getText(192);
	      if (anchor.item.hintMark == 1) {
	        hintText = MainScreen.getText(193);
	      } else if (anchor.item.hintMark == 2) {
	        hintText = "     " + MainScreen.getText(194);
	      }
	      game.tutorialHint.drawHintAt(g, hintText, anchor, 2, 0, 0, 0);
	    } else if (this.skipHintShown) {
	      ItemSprite anchor = new ItemSprite();
	      anchor.x = 282.0f;
	      anchor.y = 419.0f;
	      anchor.height = 10.0f;
	      anchor.width = 10.0f;
	      game.tutorialHint.drawHintAt(g, MainScreen.getText(195), anchor, 3, 0, 0, 0);
	    } else {
	      Bait bait = this.selected;
	      ItemTable table = this.game.factTable;
	      // The default view wraps the Bait title to screenWidth - 20 and draws it at x 20,
	      // centred vertically on about 226.7, or on 236.7 when there is no subtitle. The subtitle
	      // is right-aligned to screenWidth - 20 just below the title.
	      if (bait.itemName.length() != 0 && bait.title.length() != 0) {
	        float titleCenterY = 226.66667f;
	        if (bait.subtitle.equals("")) {
	          titleCenterY = 236.66667f;
	        }
	        table.canvas.loadingTick();
	        table.canvas.titleFont.setColorAlpha(48, 38, 25, 255);
	        table.canvas.subtitleFont.setColorAlpha(48, 38, 25, 255);
	        String title = bait.title;
	        table.canvas.titleFont.addStyled(title, table.canvas.screenWidth - 20, false);
	        int titleHeight = table.canvas.titleFont.getEntryHeight(title);
	        float topY = titleCenterY - (float) (titleHeight / 2);
	        table.canvas.titleFont.drawEntry(g, title, 20.0f, topY);
	        String subtitle = bait.subtitle;
	        float subtitleWidth = table.canvas.subtitleFont.getTextWidth(subtitle);
	        table.canvas.subtitleFont.add(subtitle);
	        table.canvas.subtitleFont.drawEntry(g, subtitle, table.canvas.screenWidth - 20.0f - subtitleWidth, topY + (float) titleHeight);
	        // The colours go back to white so that later drawing with these fonts starts from
	        // white.
	        table.canvas.titleFont.setColorAlpha(255, 255, 255, 255);
	        table.canvas.subtitleFont.setColorAlpha(255, 255, 255, 255);
	      }
	    }
	    // Plays on the first paint after onShow: sound 6 when any item is new, 7 otherwise.
	    if (!this.soundPlayed) {
	      if (newItemCount > 0) {
	        game.soundPlayer.playSound(6);
	      } else {
	        game.soundPlayer.playSound(7);
	      }
	      this.soundPlayed = true;
	    }
	    // Recomputed on every paint, so update uses the value from the latest frame.
	    this.anyNew = newItemCount != 0;
	  }

	  public final void update() {
	    // Once confirmed, the timer passes 1.3, and from then on every update calls decideScreen
	    // again for as long as this screen stays current.
	    if (this.timer > 1.3f) {
	      this.game.decideScreen(this.anyNew);
	      return;
	    }
	    // Between 1.1 and 1.3 the timer advances by 0.05 roughly four times, which matches the
	    // division by 4 in onShow, so the items reach their slots; sound 5 plays on the first of
	    // these steps.
	    if (this.timer > 1.0999999f && !this.settled) {
	      if (!this.moveSoundPlayed) {
	        this.moveSoundPlayed = true;
	        this.game.soundPlayer.playSound(5);
	      }
	      for (int i = 0; i < this.items.size(); ++i) {
	        ItemSprite item = (ItemSprite) this.items.elementAt(i);
	        item.x += item.velX;
	        item.y += item.velY;
	      }
	    }
	    // The timer stops once it passes 0.65, after about 14 updates, until pointerTapped sets
	    // confirmed. From then on settled stays false and the timer runs on.
	    this.settled = this.timer > 0.65f && !this.confirmed;
	    if (!this.settled) {
	      this.timer += 0.05f;
	    }
	    this.animTime += 0.05f;
	  }

	  /**
	   * A tap goes to the first matching stage, in order. The first is a one-time per-hint-mark
	   * hint, only with hint marks on and a single item. The second is a one-time skip hint. The third
	   * is confirmation, only once settled. Flags on game.tutorialHint keep each hint from showing
	   * twice.
	   */
	  public final boolean pointerTapped(int x, int y) {
	    StageInfo stage;
	    // A progress hint shows only if the item's mark has a hint not yet seen in this game; a
	    // mark whose hint was already seen falls through to the later stages.
	    if (!this.progressHintShown && this.game.hintsEnabled && this.items.size() == 1) {
	      stage = ((ItemSprite) this.items.firstElement()).item;
	      if (!this.game.tutorialHint.hasUpHint && stage.hintMark == 2) {
	        this.progressHintShown = true;
	        this.game.tutorialHint.hasUpHint = true;
	      } else if (!this.game.tutorialHint.hasRightHint && stage.hintMark == 1) {
	        this.progressHintShown = true;
	        this.game.tutorialHint.hasRightHint = true;
	      } else if (!this.game.tutorialHint.hasLeftHint && stage.hintMark == 0) {
	        this.progressHintShown = true;
	        this.game.tutorialHint.hasLeftHint = true;
	      }
	      if (this.progressHintShown) {
	        return true;
	      }
	    }
	    // Shown once per game through hasDownHint, and only while no progress hint is up.
	    if (!this.progressHintShown && !this.skipHintShown && !this.game.tutorialHint.hasDownHint) {
	      this.skipHintShown = true;
	      this.game.tutorialHint.hasDownHint = true;
	      return true;
	    }
	    // Before the timer settles, a tap does nothing here yet still returns true. Confirmation
	    // clears the hints so paint goes back to the Bait title. It sets highlightPending when any
	    // item is new and counterPending when any item's group state is new.
	    if (this.settled) {
	      this.progressHintShown = false;
	      this.skipHintShown = false;
	      int count = this.items.size();
	      for (int i = 0; i < count; ++i) {
	        stage = ((ItemSprite) this.items.elementAt(i)).item;
	        if (stage.isNew) {
	          this.game.highlightPending = true;
	        }
	        if (this.game.getItemState(stage.group).isNew) {
	          this.game.counterPending = true;
	        }
	      }
	      this.confirmed = true;
	      this.game.soundPlayer.playSound(1);
	    }
	    return true;
	  }

	  /**
	   * Adds copies made with Sprite's copy constructor, so callers can move them without changing
	   * this shelf's slots.
	   */
	  public final void collectSprites(Vector out) {
	    int count = this.slots.size();
	    for (int i = 0; i < count; i++) {
	      Sprite src = (Sprite) this.slots.elementAt(i);
	      out.addElement(new Sprite(src));
	    }
	  }

	  /**
	   * Unlike collectSprites, this adds the same ItemSprite objects, so a caller's changes show
	   * up on this shelf.
	   */
	  public final void collectItems(Vector outItems) {
	    int count = this.items.size();
	    for (int i = 0; i < count; i++) {
	      outItems.addElement((ItemSprite) this.items.elementAt(i));
	    }
	  }

	  /**
	   * The fire key advances the hints or confirms through pointerTapped, which does not read its
	   * coordinates.
	   */
	  public final boolean handleKey(int key) {
	    boolean consumed = false;
	    if (isFireKey(key)) {
	      consumed = true;
	      this.pointerTapped(0, 0);
	    }
	    return consumed;
	  }
	}
