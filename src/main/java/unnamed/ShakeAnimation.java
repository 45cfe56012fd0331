/*
 * Shakes two sprites sideways, stepping the timer by 0.1 per update and going active at 0.5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShakeAnimation extends Scene {
    public ItemSprite firstNode;
    public ItemSprite secondNode;

    public ShakeAnimation(MainScreen canvas) {
    }

    private static void wobble(ItemSprite sprite, float t) {
        // A 0.1 step in t is one full sine period, so offsets repeat each update and pile up in x;
        // with t a multiple of 0.1 the first sprite shifts by about 0 and the second, 0.02 ahead,
        // by about 3.8.
        float offset = (float) (4.0D * Math.sin(t * 3.14159F * 20.0F));
        sprite.x += offset;
    }

    public final void update() {
        super.timer += 0.1F;
        wobble(this.firstNode, super.timer);
        wobble(this.secondNode, super.timer + 0.02F);
    }

    public final void paint(Graphics g) {
    }

    public final boolean isActive() {
        if (super.timer >= 0.5F) {
            return true;
        } else {
            return false;
        }
    }

    public final int getType() {
        return this.id;
    }
}
