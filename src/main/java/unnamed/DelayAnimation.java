/*
 * Scene that draws nothing and only advances its timer by 0.05 per update; it is active whenever
 * the timer is non-negative, reports type 6 and never reports done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DelayAnimation extends Scene {

    public DelayAnimation(MainScreen canvas) {
    }

    public final void update() {
        super.timer += 0.05F;
    }

    public final void paint(Graphics g) {
    }

    public final boolean isActive() {
        if (super.timer >= 0.0F) {
            return true;
        } else {
            return false;
        }
    }

    public final int getType() {
        return 6;
    }

    public final boolean isDone() {
        return false;
    }
}
