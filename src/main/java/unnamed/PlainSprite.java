/*
 * A ToolbarButton built with fixed arguments 4 and 3 that paints as its parent does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlainSprite extends ToolbarButton {

	PlainSprite(int type, int column) {
	    super(4, 3);
	  }

	final void paint(Graphics g) {
    super.paint(g);
	}
}
