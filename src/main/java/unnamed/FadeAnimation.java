/*
 * Scene whose timer advances by 0.05 per update and which reports type 0; it becomes active once
 * the timer reaches 0.1, two steps after a timer of 0, and paints through
 * canvas.spritePainter.paintSpriteFaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FadeAnimation extends Scene {
    private MainScreen canvas;

    public FadeAnimation(MainScreen canvas) {
        this.canvas = canvas;
    }

    public final void update() {
        super.timer += 0.05F;
        ((ItemSprite) null).x += ((ItemSprite) null).velX;
        ((ItemSprite) null).y += ((ItemSprite) null).velY;
    }

    public final void paint(Graphics g) {
        canvas.spritePainter.paintSpriteFaded(g, null, false);
    }

    public final boolean isActive() {
        if (super.timer >= 0.1F) {
            return true;
        } else {
            return false;
        }
    }

    public final int getType() {
        return 0;
    }
}
