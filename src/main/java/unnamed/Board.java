/*
 * Lays out and drives a selection screen whose mode picks the layout: 1 shows only a grid of
 * candidate items, 2 adds a left panel, 3 adds a right panel, and 4 shows both panels without the
 * grid. onShow filters game.statesByKey into candidates and grid slots. It fills each panel with
 * reachable stages whose group matches the item named by leftId or rightId. Taps, and keys through
 * moveFocus, moveFocusDir and openSubBoard, build a new Board that shares this one's slot vector
 * and panel controllers. They set its mode and ids, then switch screens with an id equal to that
 * mode, which is also what getId returns, so onShow rebuilds the layout.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Board extends Screen {
    private Vector slots; // sprites of the main grid
    private Vector candidates; // item states shown in the main grid
    /**
     * Each panel pairs a header sprite, whose group is the selected item, with the stage sprites
     * laid out beside it and a cursor over them.
     */
    private ListController leftPanel, rightPanel;
    /**
     * Set by whoever creates the board; onShow overwrites it with its argument before laying
     * anything out.
     */
    private int mode;

    private MainScreen game;

    /**
     * Key of the item whose stages fill the left panel, and likewise rightId for the right panel;
     * an empty id means no selection on that side, and pointerTapped then skips hit-testing that
     * header sprite.
     */
    public String leftId;
    public String rightId;
    private GridCursor grid;
    /**
     * prevHint and nextHint keep the last value passed to setLeftId and setRightId, empty or null
     * included, and the copy constructor passes those values on.
     */
    private String prevHint;
    private String nextHint;
    private String nextKey;
    private String prevKey;
    /**
     * The element drawn with the focus outline; handleKey decides which control receives a key by
     * comparing it by identity with grid.current or a panel's selected sprite.
     */
    private Element focus;

    /**
     * Always records the key as nextHint but replaces rightId only for a non-empty key, so null or
     * "" leave the current id in place.
     */
    private void setRightId(String key) {
        this.nextHint = key;
        if (key != null && key.length() > 0)
            this.rightId = key;
    }

    /**
     * Same rule for the left side: prevHint always changes, but leftId changes only for a
     * non-empty key.
     */
    private void setLeftId(String key) {
        this.prevHint = key;
        if (key != null && key.length() > 0)
            this.leftId = key;
    }
   public Board(MainScreen mainScreen) {
        this.nextKey = null;
        this.prevKey = null;
        // These calls set only the hints, so the ids are assigned explicitly below; pointerTapped
        // calls length() on the ids and needs them non-null.
        setLeftId("");
        setRightId("");
        this.game = mainScreen;
        this.leftId = "";
        this.rightId = "";
        slots = new Vector();
        candidates = new Vector();
        leftPanel = new ListController();
        rightPanel = new ListController();
        focus = null;
        // Resets the static Screen.toolbarKeyFocus so that paint draws the focus outline and
        // handleKey routes arrow keys to the board.
        toolbarKeyFocus = 0;
    }

    /** Creates a board that shares the state of another one. */
    private Board(Board original, MainScreen mainScreen) {
        this.game = mainScreen;
        toolbarKeyFocus = 0;
        this.nextKey = original.nextKey;
        this.prevKey = original.prevKey;
        // The hints go through the setters, which ignore empty values, and the ids are then copied
        // directly so that an empty original id still carries over.
        setLeftId(original.prevHint);
        setRightId(original.nextHint);
        this.leftId = original.leftId;
        this.rightId = original.rightId;
        this.mode = original.mode;
        this.focus = original.focus;
        // slots and both panel controllers are the same objects as the original's, not copies, so
        // onShow on the new board clears and rebuilds them for both boards; only candidates gets a
        // fresh vector.
        this.slots = original.slots;
        this.candidates = new Vector();
        if (original.leftPanel != null) leftPanel = original.leftPanel;
        else leftPanel = new ListController();
        if (original.rightPanel != null) rightPanel = original.rightPanel;
        else rightPanel = new ListController();
    }

    /**
     * Fills the panel with reachable stages whose group equals the panel sprite's item name.
     * Side 0 puts them right of the panel sprite and side 1 puts them left of it.
     */
    private void layoutPanel(ListController panel, int side) {
        // panel.sprite.group must already be set, because its name is read below; onShow assigns
        // it from statesByKey just before calling this method.
        ColorItem state = panel.sprite.group;
        panel.items.removeAllElements();
        // populate matching items
        Enumeration stages = game.itemsByKey.elements();
        StageInfo stage;
        while (stages.hasMoreElements()) {
            // Only reachable stages count, in the order the itemsByKey enumeration yields them.
            if ((stage = (StageInfo) stages.nextElement()).isReachable())
                if (stage.group.equals(state.name)) {
                    panel.items.addElement(new ItemSprite(stage));
                }
        }
        // calculate grid layout
        int count = panel.items.size();
        // Each pass of the outer loop fills one vertical column of up to 6 sprites, so more than 6
        // stages give a second column, and the two passes position up to 12.
        int rows = (count > 6) ? 2 : 1;
        // Side 0 starts 30 px past the header's right edge and side 1 starts 74 px left of its x.
        // Example: header x 100 and width 48 give 178 for side 0 and 26 for side 1.
        float startX = (side == 0)
                ? panel.sprite.x + panel.sprite.width + 30
                : panel.sprite.x - 44 - 30;
        int index = 0;
        int maxCols = 0;
        for (int row = 0; row < rows; row++) {
            int available = Math.min(count, 6);
            maxCols = Math.max(maxCols, available);
            // The first column is centred on 16 + buttonRowY / 2, the line onShow centres the
            // header on; the second starts a fixed 112 px above it. Example: buttonRowY 200 gives
            // a centre of 116, so 3 stages start at 50 and a second column starts at 4.
            float startY = (row == 0)
                    ? 16 + game.buttonRowY / 2 - (available * 44f) / 2f
                    : 16 + game.buttonRowY / 2 - 24 - (2 * 44);
            for (int col = 0; col < available; col++, index++) {
                ItemSprite sprite = (ItemSprite) panel.items.elementAt(index);
                sprite.x = startX;
                sprite.y = startY;
                sprite.height = 44;
                sprite.width = 44;
                // Items stack downwards. After index 7 an extra 48 px gap is added.
                startY += 44;
                // gap after first 8 items
                if (index == 7)
                    startY += 24 * 2;
            }
            // The next column sits one cell plus 4 px further left for side 0 and further right
            // for side 1.
            startX = (side == 0) ? startX - 44 - 4 : startX + 44 + 4;
            count -= available;
        }

        // init grid cursor
        // Only the side-0 panel's cursor has up and down swapped.
        boolean upDownSwapped = (side == 0);
        // A new cursor is made on every layout, so a selection from an earlier showing is not
        // kept.
        panel.cursor = new GridCursor(panel.items, rows, maxCols, 0);
        panel.cursor.updateCurrent();
        if (upDownSwapped) panel.cursor.upDownSwapped = true;
    }

    /**
     * Passes a pointer event on to the game.
     */
    public final void forwardPointer(int x, int y) {
        game.handleTouch(x, y);
    }
    /**
     * Lays out the grid and the side panels for the given mode.
     */
    public final void onShow(int newMode) {
        int candidateCount;
        // Because focus starts null, the checks below leave it on the left panel in modes 2 and 4,
        // on the right panel in mode 3 and on the grid in mode 1.
        this.focus = null;
        this.mode = newMode;
        // slots is shared with boards copied from this one, so clearing it here empties theirs
        // too; mode 4 never refills it.
        slots.removeAllElements();
        candidates.removeAllElements();
        leftPanel.items.removeAllElements();
        rightPanel.items.removeAllElements();
        Vector availableToAdd = new Vector();
        Enumeration states = game.statesByKey.elements();
        int i;
        while (states.hasMoreElements()) {
            ColorItem state;
            if ((state = (ColorItem) states.nextElement()).unlocked) {
                MainScreen mainScreen = MainScreen.getInstance();
                // A state qualifies when it is unlocked and available and the episode lies within
                // its minLevel to maxLevel range, or whenever unlockAll is non-zero. Example:
                // minLevel 2 and maxLevel 4 admit episodes 2, 3 and 4.
                if (state.unlocked && state.isAvailable()
                        && (mainScreen.episodeNumber >= state.minLevel && mainScreen.episodeNumber <= state.maxLevel
                        || mainScreen.unlockAll != 0)) {
                    availableToAdd.addElement(state);
                    candidates.addElement(state);
                }
            }
        }
        candidateCount = availableToAdd.size();
        float cellSize = 48, gridX = -1f;
        int cols = 1;
        // cell size and column count depend on the number of items
        if (candidateCount > 4) {
            if (candidateCount <= 10) {
                cellSize = 48;
                cols = 2;
            } else if (candidateCount <= 11) {
                cellSize = 48;
                cols = 3;
            } else {
                cellSize = 36;
                cols = 3;
            }
        }
        // Mode 1 overrides that table from 4 candidates up. With 12 candidates the table gives 3
        // columns of 36 px but mode 1 ends at 3 of 48, and 4 candidates get two columns instead of
        // one.
        if (mode == 1) {
            if (candidateCount >= 19) {
                cellSize = 36;
                cols = 4;
            } else if (candidateCount >= 16) {
                cellSize = 36;
                cols = 3;
            } else if (candidateCount >= 9) {
                cellSize = 48;
                cols = 3;
            } else if (candidateCount >= 4) {
                cellSize = 48;
                cols = 2;
            }
        }
        // Centres the grid in panelWidth. Example: panelWidth 240 with 2 columns of 48 gives 120 -
        // 48 = 72.
        gridX = (game.panelWidth / 2 - cellSize * (cols) / 2);
        if (mode == 2 || mode == 4) {
            // leftId must be a key of statesByKey, because layoutPanel reads the name of this
            // group.
            ColorItem state = (ColorItem) game.statesByKey.get(leftId);
            Sprite leftSprite = leftPanel.sprite;
            leftSprite.group = state;
            // The 48 px header is centred on x = panelWidth, and its y centres it on 16 +
            // buttonRowY / 2, the line the stage columns use; the right header below is centred on
            // x = 0.
            leftSprite.x = game.panelWidth - 24;
            leftSprite.y = game.buttonRowY / 2 - 24 + 16;
            leftSprite.height = 48;
            leftSprite.width = 48;
            // With a left panel the grid starts at x 0. With a right panel it is pushed flush to
            // panelWidth; for example, 2 columns of 48 in a 240 panel start at 144.
            gridX = 0;
            // left panel items
            layoutPanel(leftPanel, 1);
            leftPanel.refreshSelection();
            if (this.focus == null) {
                this.focus = leftPanel.getSelected();
            }
        }
        if (mode == 3 || mode == 4) {
            ColorItem state = (ColorItem) game.statesByKey.get(rightId);
            Sprite rightSprite = rightPanel.sprite;
            rightSprite.group = state;
            rightSprite.y = game.buttonRowY / 2 - 24 + 16;
            rightSprite.x = -24;
            rightSprite.height = 48;
            rightSprite.width = 48;
            gridX = game.panelWidth - cellSize * cols;
            // right panel items
            layoutPanel(rightPanel, 0);
            rightPanel.refreshSelection();
            // keep an existing focus
            if (this.focus == null) {
                this.focus = rightPanel.getSelected();
            }
        }
        if (mode != 4) { // main grid
            int count = candidateCount;
            int maxItems = 0;
            for (int column = 0; column < cols; column++) {
                // Each column takes ceil(candidateCount / cols) items, capped by what is left.
                // Example: 7 candidates in 2 columns give 4, then 3.
                int columnItems = Math.min(count, (int) Math.ceil(candidateCount / (float) (cols)));
                maxItems = Math.max(maxItems, columnItems);

                // Each column is centred on its own item count, so a shorter last column starts
                // half a cell lower for each missing item.
                float columnTopY = 16 + game.buttonRowY / 2 - (cellSize * columnItems) / 2;
                float itemY = columnTopY;
                for (i = 0; i < columnItems; i++)
                    if (availableToAdd.size() != 0) {
                        ColorItem item = (ColorItem) availableToAdd.firstElement();
                        availableToAdd.removeElementAt(0);
                        Sprite slot = new Sprite();
                        slot.x = gridX;
                        slot.y = itemY;
                        slot.height = cellSize;
                        slot.width = cellSize;
                        slot.group = item;
                        slots.addElement(slot);
                        itemY += cellSize;
                    }
                gridX += cellSize;
                count -= columnItems;
            }
            // init grid cursor
            grid = new GridCursor(slots, cols, maxItems, 0);
            grid.updateCurrent();
            // Only sync focus if no focus already set
            if (focus == null) {
                syncFocus();
            }
        }
    }

    public final void update() {
        try {
            int i;
            int count = slots.size();
            for (i = 0; i < count; i++) { // enlarge upon rollover
                Sprite sprite = (Sprite) slots.elementAt((i));
                // pointerHovered sets frozen on the card under the pointer. That card grows by
                // 0.02 per update and others shrink, clamped to 1.0 to 1.2, so a card reaches full
                // size after 10 updates.
                sprite.scaleX = (sprite.frozen) ? (sprite.scaleX + 0.02f) : (sprite.scaleX - 0.02f);
                sprite.scaleX = (sprite.scaleX < 1.0f) ? 1.0f : (sprite.scaleX > 1.2f) ? 1.2f : sprite.scaleX;
                sprite.scaleY = sprite.scaleX;
            }
        } catch (Exception e) {
        }
        if (!game.visible) return;
        game.visible = false;
    }

    public final void paint(Graphics g) {
        try {
            int i;
            int count;
            // Panels are drawn first, then grid cards, and the focus outline last so it sits on
            // top; mode 4 draws no cards, just as onShow leaves slots empty.
            if (mode == 2 || mode == 4)
                game.spritePainter.paintLayer(g, leftPanel);
            if (mode == 3 || mode == 4)
                game.spritePainter.paintLayer(g, rightPanel);
            if (mode == 1 || mode == 3 || mode == 2) {
                count = slots.size();
                for (i = 0; i < count; i++) {
                    game.spritePainter.paintCard(g, (Sprite) slots.elementAt(i));
                }
            }
            // The focus outline is drawn only when toolbarKeyFocus is 0.
            if (focus != null && toolbarKeyFocus == 0) drawFocusRect(g, focus.x, focus.y, focus.width, focus.height);
        } catch (Exception e) {
        }
    }

    public final boolean handleKey(int keyCode) {
        // Returns true only when a panel or the grid used the key; moving focus between controls
        // and the 1, 3, 7 and 9 actions all return false.
        boolean handled = false;
        // Keys 1 and 7 move by direction, and 3 and 9 cycle through candidates. These work even
        // when toolbarKeyFocus is non-zero.
        if (isKey1(keyCode)) {
            moveFocusDir(true, mode);
        } else if (keyCode == '7' || keyCode == 'v') {
            moveFocusDir(false, mode);
        } else if (isKey3(keyCode)) {
            moveFocus(rightId, true, mode);
        } else if (keyCode == '9' || keyCode == 'n') {
            moveFocus(leftId, false, mode);
        } else if (Screen.toolbarKeyFocus == 0) {
            if (mode == 1) { // grid only
                handled = activateGrid(keyCode);
                if (handled) syncFocus();
            } else if (mode == 4) { // both panels, no grid
                // In mode 4, up from the left panel jumps to the right panel's selection and down
                // from the right panel returns, each only when the panel itself did not use the
                // key.
                if (focus == leftPanel.getSelected()) {
                    handled = leftPanel.onKey(keyCode, this);
                    if (handled) {
                        focus = leftPanel.getSelected();
                    } else if (!handled && isUpKey(keyCode)) {
                        focus = rightPanel.getSelected();
                    }
                } else if (focus == rightPanel.getSelected()) {
                    handled = rightPanel.onKey(keyCode, this);
                    if (handled) {
                        focus = rightPanel.getSelected();
                    } else if (!handled && isDownKey(keyCode)) {
                        focus = leftPanel.getSelected();
                    }
                }
            } else if (mode == 2) { // grid and left panel
                // In mode 2, up from the left panel moves focus to the grid and down from the grid
                // moves it back to the left panel.
                if (focus == leftPanel.getSelected()) {
                    handled = leftPanel.onKey(keyCode, this);
                    if (handled) {
                        focus = leftPanel.getSelected();
                    } else if (!handled && isUpKey(keyCode)) {
                        syncFocus();
                    }
                } else if (grid != null && focus == grid.current) {
                    handled = activateGrid(keyCode);
                    if (handled) {
                        syncFocus();
                    } else if (isDownKey(keyCode)) {
                        focus = leftPanel.getSelected();
                    }
                }
            } else if (mode == 3) { // grid and right panel
                // In mode 3, down from the right panel moves focus to the grid and up from the
                // grid moves it to the right panel.
                if (focus == rightPanel.getSelected()) {
                    handled = rightPanel.onKey(keyCode, this);
                    if (handled) {
                        focus = rightPanel.getSelected();
                    } else if (!handled && isDownKey(keyCode)) {
                        syncFocus();
                    }
                } else if (grid != null && focus == grid.current) {
                    handled = activateGrid(keyCode);
                    if (handled) {
                        syncFocus();
                    } else if (!handled && isUpKey(keyCode)) {
                        focus = rightPanel.getSelected();
                    }
                }
            }
        }
        return handled;
    }

    private boolean activateGrid(int keyCode) {
        // Passes the key to the grid cursor and resyncs focus to its current slot whether or not
        // the key was handled; returns false when no grid exists.
        boolean handled = false;
        if (grid != null) {
            handled = grid.handleKey(keyCode, this);
            syncFocus();
        }
        return handled;
    }

    private void syncFocus() {
        if (grid != null) {
            focus = grid.current;
        }
    }

    public final ItemSprite entryAt(int x, int y) {
        ItemSprite sprite;
        // Searches the left panel first and returns the right panel's result, which may be null,
        // when the left has none.
        if ((sprite = game.spritePainter.findNearestSprite(x, y, leftPanel, 0)) != null) return sprite;
        return game.spritePainter.findNearestSprite(x, y, rightPanel, 0);
    }

    public final ItemSprite entryAtWithin(int x, int y, int limit) {
        ItemSprite sprite;
        if ((sprite = game.spritePainter.findNearestSprite(x, y, leftPanel, 14)) != null) return sprite;
        return game.spritePainter.findNearestSprite(x, y, rightPanel, 14);
    }

    public final boolean pointerTapped(int x, int y) {
        int i;
        ColorItem item;
        int nextScreenId = 0;
        // Grid cards are hit-tested first and the first hit wins; the panel header sprites are
        // checked only when no card opened a board.
        for (i = 0; i < slots.size(); i++) {
            if ((item = game.spritePainter.hitTestCard(x, y, (Sprite) slots.elementAt(i))) == null) continue;
            game.soundPlayer.playSound(1);
            if (mode == 1) {
                // In mode 1, a card on the right half of the screen opens a left-panel board and a
                // card on the left half opens a right-panel board, each naming the tapped item.
                if (x > game.screenWidth / 2) {
                    game.leftPanelBoard = new Board(this, game);
                    game.leftPanelBoard.mode = 2;
                    nextScreenId = 2;
                    game.leftPanelBoard.leftId = item.name;
                } else {
                    game.rightPanelBoard = new Board(this, game);
                    game.rightPanelBoard.mode = 3;
                    nextScreenId = 3;
                    game.rightPanelBoard.rightId = item.name;
                }
            } else if (mode == 2) {
                // From a one-panel mode, a card tap adds the other side and keeps the copied id of
                // the existing side.
                game.bothPanelsBoard = new Board(this, game);
                game.bothPanelsBoard.mode = 4;
                nextScreenId = 4;
                game.bothPanelsBoard.rightId = item.name;
            } else if (mode == 3) {
                game.bothPanelsBoard = new Board(this, game);
                game.bothPanelsBoard.mode = 4;
                nextScreenId = 4;
                game.bothPanelsBoard.leftId = item.name;
            }
            break;
        }
        if (nextScreenId != 0) {
            game.goToScreen(nextScreenId);
            return true;
        }
        // Tapping a header sprite closes that side: left in mode 2 returns to the grid, and left
        // in mode 4 gives mode 3. The id is cleared by direct assignment because setLeftId would
        // ignore an empty string.
        if (leftId.length() > 0)
            if ((item = game.spritePainter.hitTestCard(x, y, leftPanel.sprite)) != null) {
                game.soundPlayer.playSound(1);
                if (mode == 2) {
                    game.gridBoard = new Board(this, game);
                    game.gridBoard.mode = 1;
                    nextScreenId = 1;
                    game.gridBoard.leftId = "";
                } else if (mode == 4) {
                    game.rightPanelBoard = new Board(this, game);
                    game.rightPanelBoard.mode = 3;
                    nextScreenId = 3;
                    game.rightPanelBoard.leftId = "";
                }
            }
        // A right header tap works the same way: mode 3 goes to the grid and mode 4 goes to mode
        // 2. If both headers were hit, this one decides the screen.
        if (rightId.length() > 0)
            if ((item = game.spritePainter.hitTestCard(x, y, rightPanel.sprite)) != null) {
                game.soundPlayer.playSound(1);
                if (mode == 3) {
                    game.gridBoard = new Board(this, game);
                    game.gridBoard.mode = 1;
                    nextScreenId = 1;
                    game.gridBoard.rightId = "";
                } else if (mode == 4) {
                    game.leftPanelBoard = new Board(this, game);
                    game.leftPanelBoard.mode = 2;
                    nextScreenId = 2;
                    game.leftPanelBoard.rightId = "";
                }
            }
        if (nextScreenId != 0) {
            game.goToScreen(nextScreenId);
            return true;
        }
        return false;            // no button pressed
    }

    public final boolean pointerHovered(int x, int y) {
        int i;
        ColorItem item;
        // Marks only the cards under the pointer as frozen, which update then grows; always
        // returns false, so hovering is never reported as handled.
        for (i = 0; i < slots.size(); i++) {
            if ((item = game.spritePainter.hitTestCard(x, y, (Sprite) slots.elementAt(i))) != null) {
                ((Sprite) slots.elementAt(i)).frozen = true;
            } else ((Sprite) slots.elementAt(i)).frozen = false;
        }
        return false;
    }

    public final void collectSprites(Vector list) {
        int i;
        // Adds new Sprite objects built from the board's sprites rather than the sprites
        // themselves; a panel header is added only when its group is set.
        if (mode == 1 || mode == 3 || mode == 2)
            for (i = 0; i < slots.size(); i++) list.addElement(new Sprite((Sprite) slots.elementAt(i)));
        if ((mode == 2 || mode == 4) && leftPanel.sprite.group != null) {
            list.addElement(new Sprite(leftPanel.sprite));
        }
        if ((mode == 3 || mode == 4) && rightPanel.sprite.group != null) {
            list.addElement(new Sprite(rightPanel.sprite));
        }
    }

    public final void collectItems(Vector list) {
        int i;
        // Adds new ItemSprite objects for a panel's stages, and only for panels shown in the
        // current mode whose header group is set.
        if ((mode == 2 || mode == 4) && leftPanel.sprite.group != null) {
            for (i = 0; i < leftPanel.items.size(); i++) {
                ItemSprite elem = (ItemSprite) leftPanel.items.elementAt(i);
                list.addElement(new ItemSprite(elem));
            }
        }
        if ((mode == 3 || mode == 4) && rightPanel.sprite.group != null) {
            for (i = 0; i < rightPanel.items.size(); i++) {
                ItemSprite elem = (ItemSprite) rightPanel.items.elementAt(i);
                list.addElement(new ItemSprite(elem));
            }
        }
    }

    public final int getId() {
        return mode;
    }

  void focusNamed(String name) {
    // Searches the left panel before the right. Without a match nothing changes; otherwise the
    // sprite becomes game.selectedNode, is marked selected and has its frame set.
    ItemSprite sprite = game.spritePainter.findSpriteByName(name, leftPanel);
    if (sprite == null) sprite = game.spritePainter.findSpriteByName(name, rightPanel);
    if (sprite != null) {
      game.selectedNode = sprite;
      ((ItemSprite) game.selectedNode).selected = true;
      game.selectedNode.frame = 666;
    }
  }

  /**
   * Move focus to next item.
   */
  private void moveFocus(String fromName, boolean forward, int boardMode) {
    // Finds fromName among candidates and takes the one after it in both directions, wrapping from
    // the last to the first; forward only decides whether that name goes out as nextField or
    // prevField. Example: candidates A, B, C and fromName C give A.
    String itemName = null;
    String currentName = null;
    if (fromName != null && fromName.length() > 0) {
      currentName = fromName;
      // Find the candidate that follows the current one
      if (candidates != null) {
        int itemCount = candidates.size();
        for (int i = 0; i < itemCount; i++) {
          ColorItem state = (ColorItem) candidates.elementAt(i);
          if (currentName.equals(state.name)) {
            if (i < itemCount - 1) {
              ColorItem nextState = (ColorItem) candidates.elementAt(i + 1);
              itemName = nextState.name;
            } else {
              // Wrap to first candidate
              ColorItem firstState = (ColorItem) candidates.elementAt(0);
              itemName = firstState.name;
            }
            break;
          }
        }
      }
    }
    String nextField = forward ? itemName : null;
    String prevField = !forward ? itemName : null;
    // Without a match, mode 1 taps the first grid slot 2 px inside its left edge going forward, or
    // inside its right edge going back. Mode 3 does this only backward, mode 2 only forward, and
    // mode 4 does nothing.
    if (boardMode == 1) {
      if (itemName != null) {
        openSubBoard(nextField, prevField);
      } else {
        // Tap the first grid slot
        Element slot = slotAt(0);
        if (slot != null) {
          pointerTapped((int) (slot.x + (forward ? 2 : slot.width - 2)),
                        (int) (slot.y + slot.height / 2));
        }
      }
    } else if (boardMode == 4) {
      if (itemName != null) {
        openSubBoard(nextField, prevField);
      }
    } else if (boardMode == 3) {
      if (itemName != null) {
        openSubBoard(nextField, prevField);
      } else {
        if (!forward) {
          // Tap the first grid slot
          Element slot = slotAt(0);
          if (slot != null) {
            pointerTapped((int) (slot.x + (forward ? 2 : slot.width - 2)),
                          (int) (slot.y + slot.height / 2));
          }
        }
      }
    } else if (boardMode == 2) {
      if (itemName != null) {
        openSubBoard(nextField, prevField);
      } else {
        if (forward) {
          // Tap the first grid slot
          Element slot = slotAt(0);
          if (slot != null) {
            pointerTapped((int) (slot.x + (forward ? 2 : slot.width - 2)),
                          (int) (slot.y + slot.height / 2));
          }
        }
      }
    }
  }

  /**
   * Move focus by direction (for key left/right navigation).
   */
  private void moveFocusDir(boolean forward, int boardMode) {
    // Closes a panel by tapping its header centre: forward targets the right panel and backward
    // the left. pointerTapped checks grid cards first, so a card under that point wins, and a
    // header responds only while its id is non-empty.
    Element target = null;
    if (boardMode == 4) {
      if (forward) target = rightPanel.sprite;
      else target = leftPanel.sprite;
    } else if (boardMode == 3) {
      if (forward) target = rightPanel.sprite;
    } else if (boardMode == 2) {
      if (!forward) target = leftPanel.sprite;
    }
    // Navigate to element in that direction by clicking on it
    if (target != null) {
      pointerTapped((int) (target.x + target.width / 2), (int) (target.y + target.height / 2));
    }
  }
  /**
   * Get slot element by index.
   */
  private Element slotAt(int index) {
    // Returns null when the index is at or past the end of slots.
    Element element = null;
    if (slots != null && index < slots.size()) {
      element = (Element) slots.elementAt(index);
    }
    return element;
  }

  /**
   * Open sub-board for next/prev field navigation.
   */
  private boolean openSubBoard(String nextField, String prevField) {
    // Returns true whenever either field is non-null. Mode 1: a previous name opens mode 2 and a
    // next name opens mode 3. Mode 3: next replaces the right item and previous adds a left panel.
    // Mode 2: next adds a right panel and previous replaces the left item. Mode 4 replaces
    // whichever side is given. Example: mode 3 with candidates A, B, C and rightId B turns key 3
    // into a new mode-3 board showing C.
    boolean handled = false;
    int nextScreenId = 0;
    if (nextField != null || prevField != null) {
      handled = true;
      if (mode == 1) {
        if (nextField == null) {
          game.leftPanelBoard = new Board(this, game);
          game.leftPanelBoard.mode = 2;
          nextScreenId = 2;
          game.leftPanelBoard.setLeftId(prevField);
        } else {
          game.rightPanelBoard = new Board(this, game);
          game.rightPanelBoard.mode = 3;
          nextScreenId = 3;
          game.rightPanelBoard.setRightId(nextField);
        }
      } else if (mode == 3) {
        if (nextField != null) {
          game.rightPanelBoard = new Board(this, game);
          game.rightPanelBoard.mode = 3;
          nextScreenId = 3;
          game.rightPanelBoard.setRightId(nextField);
        } else {
          game.bothPanelsBoard = new Board(this, game);
          game.bothPanelsBoard.mode = 4;
          nextScreenId = 4;
          game.bothPanelsBoard.setLeftId(prevField);
        }
      } else if (mode == 2) {
        if (prevField == null) {
          game.bothPanelsBoard = new Board(this, game);
          game.bothPanelsBoard.mode = 4;
          nextScreenId = 4;
          game.bothPanelsBoard.setRightId(nextField);
        } else {
          game.leftPanelBoard = new Board(this, game);
          game.leftPanelBoard.mode = 2;
          nextScreenId = 2;
          game.leftPanelBoard.setLeftId(prevField);
        }
      } else if (mode == 4) {
        game.bothPanelsBoard = new Board(this, game);
        game.bothPanelsBoard.mode = 4;
        nextScreenId = 4;
        if (prevField == null) {
          game.bothPanelsBoard.setRightId(nextField);
        } else {
          game.bothPanelsBoard.setLeftId(prevField);
        }
      }
      // Navigate to sub-board if one was determined
      if (nextScreenId != 0) {
        game.setScreen(nextScreenId, true);
      }
    }
    return handled;
  }
}
