/*
 * Shows the option buttons and toggles music and hints on taps. It starts a new game when item 5
 * is dragged and released over item 4, or when item 4 is tapped once key navigation has been used.
 * Each button's role depends only on the order onShow adds items: 1 toggles music, 2 toggles
 * hints, 3 fades with the drag, 4 is the drop target and 5 is dragged. A touch runs through
 * pointerPressed, pointerDragged and pointerReleased, while update reads dragX in between. Keys
 * move a focus among items 1, 2 and 4, and fire taps the centre of the focused one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Options screen (id 23). It builds its buttons once into game.optionsButtons.items and reads them
 * back by index.
 */
public final class OptionsScreen extends Screen {
    private MainScreen game;
    private boolean dragging;
    private float dragX;
    private int focusIndex;
    private static float wobbleTime = 0.0f;
    private static float pulseTime = 0.0f;

    public OptionsScreen(MainScreen game) {
        this.game = game;
    }

    public final void onShow(int screenId) {
        MenuScreen2 menu;
        // menu.paused marks the shared list as built, so later shows neither reload the images nor
        // append the six items again, which would duplicate them.
        if (!(menu = this.game.optionsButtons).paused) {
            MainScreen.getInstance().loadingTick();
            menu.background = TextFactory.create("interface/blank_element.png");
            menu.bottomBar.setImage("options/lines.png");
            menu.logo.setImages("options/sound_off.png", "options/sound_01.png",
                    "options/sound_02.png", "options/sound_03.png");
            menu.cornerIcon.setImages("options/music_off.png", "options/music_01.png",
                    "options/music_02.png", "options/music_03.png");
            menu.soundButton.setImage("options/animals.png");
            menu.helpButton.setImage("options/arrow_drag.png");
            menu.startButton.setImage("options/ufo_button.png");
            String offImage = "options/kids_safe_mode_off.png";
            String onImage = "options/kids_safe_mode_on.png";
            menu.mascot.setImages(onImage, offImage, "", "");
            // All positions are offsets from item 0's y of 116.
            menu.bottomBar.y = 116;
            menu.mascot.y = menu.bottomBar.y + 4;
            menu.startButton.y = menu.bottomBar.y + 55;
            menu.helpButton.y = menu.bottomBar.y + 56;
            menu.soundButton.y = menu.bottomBar.y + 59;
            menu.items.addElement(menu.bottomBar);
            menu.items.addElement(menu.logo);
            menu.items.addElement(menu.mascot);
            menu.items.addElement(menu.helpButton);
            menu.items.addElement(menu.startButton);
            menu.items.addElement(menu.soundButton);
            menu.paused = true;
        }
        // Focus goes back to item 1 each time the screen opens.
        this.focusIndex = 0;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.game.optionsButtons.items.size(); ++i) {
            ((Button) this.game.optionsButtons.items.elementAt(i)).draw(g);
        }
        Button selected = this.getSelectedButton();
        if (selected != null) {
            // The focus frame spans the full width less 4 pixels on each side, at the focused
            // button's y and height.
            this.drawFocusRect(g, 4.0f, selected.y, this.game.screenWidth - 8, selected.height);
        }
    }

    /**
     * Item 1 animates while music is on; item 2 animates while hints are off.
     */
    public final void update() {
        ((Button) this.game.optionsButtons.items.elementAt(1)).animating = this.game.musicEnabled;
        ((Button) this.game.optionsButtons.items.elementAt(2)).animating = !this.game.hintsEnabled;
        // Every button advances its frame on each update.
        for (int i = 0; i < this.game.optionsButtons.items.size(); ++i) {
            ((Button) this.game.optionsButtons.items.elementAt(i)).advanceFrame();
        }
        wobbleTime += 0.1f;
        pulseTime += 0.06f;
        if (this.dragging) {
            // dragFraction is the drag distance from the screen centre over 100, clamped to 0..1.
            // For example, width 240 and dragX 170 give 0.5, so opacity is 127.5.
            float dragFraction = MainScreen.clamp(
                    GameUtils.distance(this.dragX, 0.0f, this.game.screenWidth / 2, 0.0f) / 100.0f,
                    0.0f, 1.0f);
            ((Button) this.game.optionsButtons.items.elementAt(3)).opacity = 255.0f * dragFraction;
            ((Button) this.game.optionsButtons.items.elementAt(5)).rotation = 10.0f * (1.0f - dragFraction);
        } else {
            ((Button) this.game.optionsButtons.items.elementAt(3)).opacity = 255.0f;
        }
    }

    /**
     * Always returns true and ends any drag. A tap on item 4 starts a game only once key
     * navigation has been used; otherwise only a drop on item 4 does.
     */
    public final boolean pointerTapped(int x, int y) {
        if (((Button) this.game.optionsButtons.items.elementAt(1)).hitTest(x, y)) {
            this.game.musicEnabled = !this.game.musicEnabled;
            // Each toggle is saved straight away.
            this.game.saveGame.save();
            this.game.soundPlayer.playSound(0);
        } else if (((Button) this.game.optionsButtons.items.elementAt(2)).hitTest(x, y)) {
            this.game.hintsEnabled = !this.game.hintsEnabled;
            this.game.saveGame.save();
            this.game.soundPlayer.playSound(0);
            this.game.saveGame.save();
        } else if (Screen.keyNavigationUsed
                && ((Button) this.game.optionsButtons.items.elementAt(4)).hitTest(x, y)) {
            this.startNewGame();
        }
        this.dragging = false;
        return true;
    }

    /**
     * Shared by the tap path and the drop path.
     */
    private void startNewGame() {
        this.game.resetEpisode(1);
        this.game.goToScreen(14);
    }

    /**
     * A press starts a drag only on item 5 and reports whether it did.
     */
    public final boolean pointerPressed(int x, int y) {
        this.dragging = false;
        if (((Button) this.game.optionsButtons.items.elementAt(5)).hitTest(x, y)) {
            this.dragging = true;
        }
        return this.dragging;
    }

    public final boolean pointerDragged(int x, int y) {
        if (this.dragging) {
            ((Button) this.game.optionsButtons.items.elementAt(5)).x = x
                    - ((Button) this.game.optionsButtons.items.elementAt(5)).width / 2.0f;
        }
        // dragX is stored even when no drag is running, but update reads it only during a drag.
        this.dragX = x;
        return this.dragging;
    }

    public final boolean pointerReleased(int x, int y) {
        // On release, item 5 snaps back to x 5, and a game starts only when the release point is
        // inside item 4.
        if (this.dragging) {
            ((Button) this.game.optionsButtons.items.elementAt(5)).x = 5.0f;
            if (((Button) this.game.optionsButtons.items.elementAt(4)).hitTest(x, y)) {
                this.startNewGame();
            }
            this.dragging = false;
            return true;
        }
        this.dragging = false;
        return false;
    }

    public final String getTitle() {
        return MainScreen.getText(141);
    }

    public final int getId() {
        return 23;
    }

    public final boolean isFullScreen() {
        return true;
    }

    /**
     * Maps focus 0, 1 and 2 to items 1, 2 and 4; any other focus, or a list too short for the
     * index, gives null.
     */
    private Button getSelectedButton() {
        int index = -1;
        switch (this.focusIndex) {
        case 0:
            index = 1;
            break;
        case 1:
            index = 2;
            break;
        case 2:
            index = 4;
        }
        if (index >= 0 && index < this.game.optionsButtons.items.size()) {
            return (Button) this.game.optionsButtons.items.elementAt(index);
        }
        return null;
    }

    public final boolean handleKey(int key) {
        boolean consumed = false;
        // Right moves focus toward 0 and left toward 2, each clamped at the end; these keys are
        // never reported as consumed.
        if (isRightKey(key)) {
            if (this.focusIndex > 0) {
                --this.focusIndex;
            }
        } else if (isLeftKey(key)) {
            if (this.focusIndex < 2) {
                ++this.focusIndex;
            }
        } else {
            Button selected;
            // Fire taps the centre of the focused button, so it passes the same checks as a touch
            // tap.
            if (isFireKey(key) && (selected = this.getSelectedButton()) != null) {
                consumed = true;
                this.pointerTapped((int) (selected.x + selected.width / 2.0f),
                        (int) (selected.y + selected.height / 2.0f));
            }
        }
        return consumed;
    }
}
