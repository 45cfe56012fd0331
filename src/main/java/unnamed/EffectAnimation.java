package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectAnimation extends Scene {
    public Vector oldLabels = new Vector();
    public Vector newLabels = new Vector();
    public Vector movingLabels = new Vector();
    public Vector oldNodes = new Vector();
    public Vector newNodes = new Vector();
    public int nextScreenId;
    public boolean started;
    public MainScreen canvas;

    public EffectAnimation(MainScreen canvas) {
        this.canvas = canvas;
    }

    public final void update() {
        // Any exception silently ends this update, leaving later moving labels unmoved this frame.
        try {
            super.timer += 0.05F;
            int count = this.movingLabels.size();

            int i;
            Sprite label;
            for (i = 0; i < count; ++i) {
                label = (Sprite) this.movingLabels.elementAt(i);
                if (label.animated) {
                    label.x += label.velX;
                    label.y += label.velY;
                    label.width += label.widthStep;
                    label.height += label.heightStep;
                }
            }

            // Sound 5 plays only once, on the first update.
            if (!this.started) {
                this.started = true;
                canvas.soundPlayer.playSound(5);
            }

        } catch (Exception e) {
        }
    }

    public final void paint(Graphics g) {
        try {
            int count = this.movingLabels.size();

            int i;
            Sprite label;
            for (i = 0; i < count; ++i) {
                label = (Sprite) this.movingLabels.elementAt(i);
                canvas.spritePainter.paintCard(g, label);
            }

            // count now holds the node total and is reused by the fade loop below.
            count = this.oldNodes.size();

            ItemSprite node;
            for (i = 0; i < count; ++i) {
                node = (ItemSprite) this.oldNodes.elementAt(i);
                if (!node.animated) {
                    canvas.spritePainter.paintSpriteFaded(g, node, true);
                }
            }

            // i runs from 0 at timer 0 to 255 at 0.25, so animated sprites fade out over five
            // updates; at timer 0.1, i is 102 and the node is drawn with 153.
            if (super.timer <= 0.25F) {
                i = (int) (255.0F * super.timer / 0.25F);

                for (int j = 0; j < count; ++j) {
                    node = (ItemSprite) this.oldNodes.elementAt(j);
                    if (node.animated) {
                        canvas.spritePainter.paintSpriteAlpha(g, node, 255 - i);
                    }
                }
            }

            if (super.timer >= 0.0F) {
                // Reversed ramp: at timer 0, i is 255 and the new nodes are drawn with 0; at 0.25
                // they are drawn with 255.
                i = (int) (255.0F * (0.25F - super.timer) / 0.25F);
                count = this.newNodes.size();

                for (int j = 0; j < count; ++j) {
                    node = (ItemSprite) this.newNodes.elementAt(j);
                    if (node.animated) {
                        canvas.spritePainter.paintSpriteAlpha(g, node, 255 - i);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Finishes at timer 0.25, five updates of 0.05 from zero.
     */
    public final boolean isActive() {
        if (super.timer >= 0.25F) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The type is whatever the caller stored in nextScreenId.
     */
    public final int getType() {
        return this.nextScreenId;
    }

    public final boolean isVisible() {
        return false;
    }
}
