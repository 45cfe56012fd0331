/*
 * Persists settings and progress through ResourceManager, and draws one clipped, optionally
 * centred line of text. save reads MainScreen's current fields and this object's three long fields
 * and writes each to a fixed numbered position. It then sets position 1 and saves the record store
 * in the same pass. drawWrappedLine is static and shares no state with save.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SaveGame {

    String fileName = "config.txt";
    /**
     * save writes dirty to position 79 and loaded to 75. Neither is changed in this class.
     */
    public boolean dirty = false;
    boolean loaded = false;

    /**
     * Writes settings and progress into the record store.
     */
    public final void save() {
        MainScreen game = MainScreen.getInstance();

        GameManager.getInstance().getContext();

        // Ints use positions 3 to 79, longs 659 to 739 and strings 755 to 3827. A new field must
        // use a position not already taken here.
        ResourceManager.writeInt(game.musicEnabled ? 1 : 0, 3);

        ResourceManager.writeInt(game.tutorialEnabled ? 1 : 0, 7);

        // The current time goes to 659 on every save, while the three fields below are written as
        // they stand.
        ResourceManager.writeLong(GameUtils.currentTime(), 659);
        ResourceManager.writeLong(lastSaveTime,675);
        ResourceManager.writeLong(playTime,691);
        ResourceManager.writeLong(sessionStart,707);

        // Stored divided by 20 with integer division, so a countdown of 105 is saved as 5 and the
        // remainder is lost.
        ResourceManager.writeInt(game.toolbar.hintCountdown/20, 11);

        ResourceManager.writeInt(game.toolbar.hintsUsed, 15);
        ResourceManager.writeInt(game.toolbar.failedMerges, 19);
        ResourceManager.writeInt(game.extraHints, 23);
        ResourceManager.writeInt(game.hardMode ? 1 : 0, 27);


        ResourceManager.writeInt(game.episodeTotal, 31);
        ResourceManager.writeInt(game.hintsEnabled ? 1 : 0, 43);
        ResourceManager.writeInt(game.episodeNumber, 39);

        ResourceManager.writeLong(game.toolbar.elapsedMillis, 723);
        ResourceManager.writeLong(game.toolbar.lastSavedMillis, 739);

        ResourceManager.writeInt(game.bonusCount, 47);
        ResourceManager.writeInt(game.lastScreenId, 51);
        ResourceManager.writeInt(game.hasTutorialHint ? 1 : 0, 55);
        ResourceManager.writeInt(game.hintShown ? 1 : 0, 59);


        ResourceManager.writeInt(game.endOfEpisode ? 1 : 0, 63);
        ResourceManager.writeInt(game.debugEnabled ? 1 : 0, 67);
        ResourceManager.writeInt(game.soundDisabled ? 1 : 0, 71);
        ResourceManager.writeInt(dirty ? 1 : 0, 79);
        ResourceManager.writeInt(loaded ? 1 : 0, 75);
        ResourceManager.writeString(game.comingSoonText,755);

        ResourceManager.writeString(game.featuredIconPath,1779);
        ResourceManager.writeString(game.appStoreName,2803);
        ResourceManager.writeString(game.ddIconName,3827);

        // Position 1 is set only after every field above is written, and saveRecordStore then
        // persists everything in one call.
        ResourceManager.writeBoolean(true, 1);
        ResourceManager.saveRecordStore();


    }

    /**
     * Draws text from start for length chars, clipped at limit. For start 8, length 5, limit 10,
     * only 2 chars are drawn. Returns -1 when nothing is left, otherwise the full length of text.
     */
    public static int drawWrappedLine(Graphics g, TextRenderer2 font, String text,
                                      int x, int y, int width, int align, int start, int length, int limit, Vector drawnLines) {
        // A length of zero or less means start is at or past limit. For example, start 10 with
        // limit 10 returns -1 without drawing.
        if (start + length > limit) {
            length = limit - start;
            if (length <= 0) {
                return -1;
            }
        }
        // start must be at least 0 and start + length at most text.length(), or substring throws
        // StringIndexOutOfBoundsException.
        String line = text.substring(start, start + length);
        // align 0 centers the line within width
        if (align == 0) {
            float textWidth = font.getTextWidth(line);
            // With width 100 and a text width of 40, x moves right by 30.
            x = (int) (x + width / 2 - textWidth / 2.0F);
        }
        font.drawText(g, line, 0.5F + x, y);
        // drawnLines may be null. When it is given, it collects each line exactly as drawn, after
        // clipping.
        if (drawnLines != null) {
            drawnLines.addElement(line);
        }
        return text.length();
    }

    /**
     * save writes these three longs to 675, 691 and 707. Nothing in this class assigns them.
     */
    public long lastSaveTime;
    public long playTime;
    public long sessionStart;
}
