/*
 * Pairs a Sprite and an item Vector with an optional GridCursor. The cursor starts null, and the
 * owner must set it before keys or selection have any effect.
 */
package unnamed;

import java.util.Vector;

public final class ListController {

	public ListController() {
		this.cursor = null;
		this.sprite = new Sprite();
		this.items = new Vector();
		this.cursor = null;
		if (this.cursor != null) {
			cursor.index = 0;
		}
	}

	public final boolean onKey(int key, Screen screen) {
		boolean consumed = false;
		if (this.cursor != null) {
			consumed = this.cursor.handleKey(key, screen);
		}
		return consumed;
	}

	/**
	 * Returns null when no cursor is attached or the cursor has not yet set current.
	 */
	public final Element getSelected() {
		return this.cursor != null ? cursor.current
				: null;
	}

	public final void refreshSelection() {
		if (this.cursor != null) {
			this.cursor.updateCurrent();
		}
	}

	public Sprite sprite;
	public GridCursor cursor;
	public Vector items;
}
