/*
 * Moves a selection index over a Vector of Elements laid out as rows and columns, and turns the
 * fire key into a tap at the centre of the selected element. The cursor keeps the caller's Vector
 * itself, so entries added or removed later change the bounds it checks. current changes only when
 * updateCurrent runs with an in-range index, and it stays null until then. ListController forwards
 * its keys to handleKey.
 */
package unnamed;

import java.util.Vector;

public final class GridCursor {

  public GridCursor(Vector entries, int rows, int columns, int startIndex) {
    this.entries = entries;
    this.rows = rows;
    index = startIndex;
    this.columns = columns;
    upDownSwapped = false;
  }

  /**
   * Returns true when a fire key finds both a current element and a screen, or when a direction
   * lands on a different in-range index; the corner-tap keys still return false.
   */
  public final boolean handleKey(int key, Screen screen) {
    boolean consumed = false;
    // keys '0' and 'm' forward a tap at (1, 1) to a board screen
    boolean isCornerTapKey = (key == 48) || (key == 109);
    if (isCornerTapKey) {
      if (screen instanceof Board) {
        Board board = (Board) screen;
        board.forwardPointer(1, 1);
      }
    }
    else if (Screen.isFireKey(key)) {
      if (current != null && screen != null) {
        int tapX = (int) (current.x + current.width / 2.0f);
        int tapY = (int) (current.y + current.height / 2.0f);
        consumed = screen.pointerTapped(tapX, tapY);
        // Even when the screen ignores the tap, the key counts as consumed, and a Board also
        // receives the same point through forwardPointer.
        if (!consumed) {
          consumed = true;
          if (screen instanceof Board) {
            Board board = (Board) screen;
            board.forwardPointer(tapX, tapY);
          }
        }
      }
    }
    else {
      boolean isDirection =
          Screen.isLeftKey(key) ||
          Screen.isRightKey(key) ||
          Screen.isUpKey(key) ||
          Screen.isDownKey(key);
      if (isDirection) {
        int count = entries.size();
        if (rows > 0 && count > 0) {
          int newIndex = index;
          // If the index is outside 0..count-1 it is left as it is, so no direction moves it.
          if (this.index >= 0 && this.index < count) {
            if (rows > 1 && columns > 0) {
              int col = index % columns;
              int row = index / columns;
              // upDownSwapped swaps the meaning of up and down. Moving down stops at the last row,
              // and a target past the end clamps to the last entry. For example, columns 3, count
              // 7, index 5 moving down gives 8, which becomes 6.
              if ((Screen.isDownKey(key) && !upDownSwapped) ||
                  (upDownSwapped && Screen.isUpKey(key))) {
                if (row < rows - 1) {
                  row++;
                }
                newIndex = row * columns + col;
                if (newIndex >= count) {
                  newIndex = count - 1;
                }
              }
              else if ((Screen.isDownKey(key) && upDownSwapped) ||
                       (!upDownSwapped && Screen.isUpKey(key))) {
                if (row > 0) {
                  row--;
                }
                newIndex = row * columns + col;
              }
            }
            // Horizontal keys are tried only when the vertical step left the index unchanged. Left
            // steps to the next column and right to the previous one. A left move past the end
            // drops back one row: with columns 3, count 7 and index 6 it gives 7, which becomes 4.
            if (newIndex == index && columns > 1) {
              int curCol = index % columns;
              int curRow = index / columns;
              if (columns > 1 && rows > 0) {
                if (Screen.isLeftKey(key)) {
                  if (curCol < columns - 1) {
                    curCol++;
                  }
                  newIndex = curRow * columns + curCol;
                  if (newIndex >= count) {
                    newIndex = count - columns;
                  }
                }
                else if (Screen.isRightKey(key)) {
                  if (curCol > 0) {
                    curCol--;
                  }
                  newIndex = curRow * columns + curCol;
                }
              }
            }
          }
          // This range check also rejects a negative fallback, such as count minus columns when
          // count is below columns.
          if (newIndex != index && newIndex >= 0 && newIndex < count) {
            consumed = true;
            index = newIndex;
            updateCurrent();
          }
        }
      }
    }
    return consumed;
  }

  public final void updateCurrent() {
    if (index >= 0 && index < entries.size()) {
      current = (Element) entries.elementAt(index);
    }
  }

  public Element current;
  public boolean upDownSwapped;
  private Vector entries;
  int index;
  private int rows;
  private int columns;
}
