/*
 * Flies every child sprite along a random curved path to the centre of the screen. buildPaths
 * records one four-point path per child, starting at the sprite's position, and must run before
 * update; update then advances a shared time by about 1/30 and places each sprite on its path with
 * a cubic interpolation. The scene goes active once time reaches 1.0, about 30 updates later.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplineAnimation extends Scene {
    private MainScreen canvas;
    private float time;

    public SplineAnimation(MainScreen canvas) {
        this.canvas = canvas;
    }

    /**
     * Rebuilds one path per child and restarts time, so paths[i] always belongs to children[i];
     * children must not change between this and update.
     */
    public final void buildPaths() {
        this.time = 0.0F;
        this.paths.removeAllElements();

        for (int i = 0; i < children.size(); ++i) {
            ItemSprite sprite = (ItemSprite) this.children.elementAt(i);
            sprite.dragged = false;
            sprite.selected = false;
            ItemList path = new ItemList();
            path.addPoint(new Point2F(sprite.x, sprite.y));
            // Two random waypoints: x comes from randomInt over panelWidth - 44, y is offset by 16
            // into a range set by buttonRowY - 44.
            float pointX = (float) GameUtils.randomInt(canvas.panelWidth - 44);
            float pointY = (float) (16 + GameUtils.randomInt(canvas.buttonRowY - 44));
            path.addPoint(new Point2F(pointX, pointY));
            pointX = (float) GameUtils.randomInt(canvas.panelWidth - 44);
            pointY = (float) (16 + GameUtils.randomInt(canvas.buttonRowY - 44));
            path.addPoint(new Point2F(pointX, pointY));
            // The last point is the screen centre shifted 22 left and up, the same for every
            // child, so all sprites converge there.
            pointX = (float) (canvas.screenWidth / 2 - 22);
            pointY = (float) (canvas.screenHeight / 2 - 22);
            path.addPoint(new Point2F(pointX, pointY));
            this.paths.addElement(path);
        }

    }

    public final void update() {
        this.time += 0.033333335F;
        float t = this.time;

        for (int i = 0; i < children.size(); ++i) {
            ItemSprite sprite = (ItemSprite) children.elementAt(i);
            // paths must hold one entry per child, built by buildPaths for these same children, or
            // elementAt throws.
            ItemList path = (ItemList) this.paths.elementAt(i);
            float progress = t;
            int pointCount;
            Point2F point;
            if ((pointCount = path.points.size()) == 0) {
                point = new Point2F();
            } else {
                // Clamping below 1 keeps segmentIndex at most pointCount - 2, so nextIdx stays a
                // valid point; with four points and t 0.5, pos is 1.5, giving segment 1 and
                // fraction 0.5, while at the clamp pos 2.9997 gives segment 2 and fraction 0.9997.
                if (progress > 0.9999) {
                    progress = 0.9999F;
                } else if (progress < 0.0F) {
                    progress = 0.0F;
                }
                path.segmentIndex = new Integer(0);
                path.segmentFraction = new Float(0.0F);
                // A frozen path keeps segment 0 and fraction 0, which holds the sprite at the
                // first point.
                if (!path.frozen) {
                    float pos = progress * (pointCount - 1);
                    path.segmentIndex = new Integer((int) Math.floor(pos));
                    path.segmentFraction = new Float(pos - path.segmentIndex.intValue());
                }
                int prevIdx = path.segmentIndex.intValue() - 1;
                int nextIdx = path.segmentIndex.intValue() + 1;
                int afterIdx = nextIdx + 1;
                // End neighbours are clamped, so the first and last segments reuse their end point
                // as the outer control point.
                if (prevIdx < 0) {
                    prevIdx = 0;
                }
                if (afterIdx >= pointCount) {
                    afterIdx = pointCount - 1;
                }
                Point2F p0 = path.getPoint(prevIdx);
                Point2F p1 = path.getPoint(path.segmentIndex.intValue());
                Point2F p2 = path.getPoint(nextIdx);
                Point2F p3 = path.getPoint(afterIdx);
                float u = path.segmentFraction;
                float u2 = u * u;
                // Cubic interpolation between p1 and p2 using the neighbouring control points.
                Point2F c3 = new Point2F();
                c3.x = p3.x - p2.x - p0.x + p1.x;
                c3.y = p3.y - p2.y - p0.y + p1.y;
                Point2F c2 = new Point2F();
                c2.x = p0.x - p1.x - c3.x;
                c2.y = p0.y - p1.y - c3.y;
                Point2F c1 = new Point2F();
                c1.x = p2.x - p0.x;
                c1.y = p2.y - p0.y;
                Point2F c0 = new Point2F();
                c0.x = p1.x;
                c0.y = p1.y;
                Point2F result = new Point2F();
                // At u 0 the sum is p1 and at u 1 the terms cancel to p2, so each segment joins
                // its two points without jumps.
                result.x = c3.x * u * u2 + c2.x * u2 + c1.x * u + c0.x;
                result.y = c3.y * u * u2 + c2.y * u2 + c1.y * u + c0.y;
                point = result;
            }
            sprite.x = point.x;
            sprite.y = point.y;
        }

    }

    public final void paint(Graphics g) {
        for (int i = 0; i < children.size(); ++i) {
            ItemSprite sprite = (ItemSprite) this.children.elementAt(i);
            canvas.spritePainter.paintSpriteFaded(g, sprite, false);
        }

    }

    public final boolean isActive() {
        if (this.time >= 1.0F) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isVisible() {
        return false;
    }

    /**
     * Every call also plays sound 10.
     */
    public final int getType() {
        canvas.soundPlayer.playSound(10);
        return 5;
    }

    public final boolean isDone() {
        return false;
    }
}
