package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screen 7, the recipe log: one row per recorded recipe, newest first, drawn as
 * "parent1 + parent2 = result1 [result2] [result3]"; dragging or the up and down keys scroll it,
 * and showing it clears the badge on the toolbar's log button.
 */
public final class ProfileScreen extends Screen {

    private MainScreen game;
    private int scrollY;
    private int lastY;
    private boolean dragging;

    public ProfileScreen(MainScreen game) {
        this.game = game;
    }

    public final void onShow(int id) {
        game.recipeLog.changeCount = 0;
        scrollY = 0;
        dragging = false;
    }

    public final void paint(Graphics g) {
        HighScoreList log = game.recipeLog;
        int rowHeight = log.rowHeight;
        // The rows fill the band between the 16 px top bar and the button row.
        int top = 16 + (game.buttonRowY - 16 - log.totalHeight) / 2;
        // Five 44 px labels, with the plus and equal icons centred in the two gaps left over.
        int left = (game.screenWidth - 240) / 2;
        int gap = (240 - 5 * 44) / 2;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(0, top, game.screenWidth, log.totalHeight);
        int count = log.entries.size();
        for (int i = 0; i < count; i++) {
            int y = top + i * rowHeight - scrollY;
            if (y + rowHeight <= top || y >= top + log.totalHeight) {
                continue;
            }
            Event event = (Event) log.entries.elementAt(count - 1 - i);
            float x = left;
            log.drawLabel(g, event.parent1, x, y, 1.0F);
            x += 44;
            game.plusIcon.draw(g, x + (gap - game.plusIcon.getX()) / 2.0F, y + (44 - game.plusIcon.getY()) / 2.0F);
            x += gap;
            log.drawLabel(g, event.parent2, x, y, 1.0F);
            x += 44;
            game.equalIcon.draw(g, x + (gap - game.equalIcon.getX()) / 2.0F, y + (44 - game.equalIcon.getY()) / 2.0F);
            x += gap;
            log.drawLabel(g, event.result1, x, y, 1.0F);
            log.drawLabel(g, event.result2, x + 44, y, 1.0F);
            log.drawLabel(g, event.result3, x + 88, y, 1.0F);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    private void scrollBy(int dy) {
        HighScoreList log = game.recipeLog;
        int max = Math.max(0, log.entries.size() * log.rowHeight - log.totalHeight);
        scrollY = Math.max(0, Math.min(max, scrollY + dy));
    }

    public final boolean pointerPressed(int x, int y) {
        dragging = true;
        lastY = y;
        return true;
    }

    public final boolean pointerDragged(int x, int y) {
        if (!dragging) {
            return false;
        }
        // Moving the finger up scrolls to older entries.
        scrollBy(lastY - y);
        lastY = y;
        return true;
    }

    public final boolean pointerReleased(int x, int y) {
        if (!dragging) {
            return false;
        }
        dragging = false;
        return true;
    }

    public final boolean handleKey(int key) {
        if (isUpKey(key)) {
            scrollBy(-game.recipeLog.rowHeight);
            return true;
        }
        if (isDownKey(key)) {
            scrollBy(game.recipeLog.rowHeight);
            return true;
        }
        return false;
    }

    public final int getId() {
        return 7;
    }
}
