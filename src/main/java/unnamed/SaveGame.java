package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SaveGame {

    String fileName = "config.txt";
    public boolean dirty = false;
    boolean loaded = false;

    /**
     * Writes settings and progress into the record store.
     */
    public final void save() {
        MainScreen ms = MainScreen.getInstance();
        GameManager license = GameManager.getInstance();

        license.getContext();

        // The second argument is the record-store offset. Ints sit 4 apart (3 to 79), longs 16
        // apart (659 to 739) and strings 1024 apart (755 to 3827). A new field needs a slot that
        // overlaps none of these.
        ResourceManager.writeInt2(ms.musicEnabled ? 1 : 0, 3);

        ResourceManager.writeInt2(ms.tutorialEnabled ? 1 : 0, 7);

        ResourceManager.writeLong2(GameUtils.currentTime(), 659);
        ResourceManager.writeLong2(lastSaveTime,675);
        ResourceManager.writeLong2(playTime,691);
        ResourceManager.writeLong2(sessionStart,707);

        // Stored divided by 20, so the loader must multiply by 20. The remainder is lost: 45 is
        // saved as 2 and restored as 40.
        ResourceManager.writeInt2(ms.boardView.moveTimer/20, 11);

        ResourceManager.writeInt2(ms.boardView.score, 15);
        ResourceManager.writeInt2(ms.boardView.mode, 19);
        ResourceManager.writeInt2(ms.maxSlots, 23);
        ResourceManager.writeInt2(ms.hardMode ? 1 : 0, 27);


        ResourceManager.writeInt2(ms.episodeTotal, 31);
        ResourceManager.writeInt2(ms.hintsEnabled ? 1 : 0, 43);
        ResourceManager.writeInt2(ms.episodeNumber, 39);

        ResourceManager.writeLong2(ms.boardView.elapsedMillis, 723);
        ResourceManager.writeLong2(ms.boardView.lastSavedMillis, 739);

        ResourceManager.writeInt2(ms.bonusCount, 47);
        ResourceManager.writeInt2(ms.lastScreenId, 51);
        ResourceManager.writeInt2(ms.hasTutorialHint ? 1 : 0, 55);
        ResourceManager.writeInt2(ms.hintShown ? 1 : 0, 59);


        ResourceManager.writeInt2(ms.endOfEpisode ? 1 : 0, 63);
        ResourceManager.writeInt2(ms.debugEnabled ? 1 : 0, 67);
        ResourceManager.writeInt2(ms.soundDisabled ? 1 : 0, 71);
        ResourceManager.writeInt2(dirty ? 1 : 0, 79);
        ResourceManager.writeInt2(loaded ? 1 : 0, 75);
        ResourceManager.writeString(ms.comingSoonText,755);

        ResourceManager.writeString(ms.featuredIconPath,1779);
        ResourceManager.writeString(ms.appStoreName,2803);
        ResourceManager.writeString(ms.ddIconName,3827);

        // The flag at offset 1 is set on every save, just before the store is written out.
        ResourceManager.writeBoolean(true, 1);
        ResourceManager.saveRecordStore();


    }

    /**
     * Draws s from start for len chars, clipped at lim. For start 8, len 5, lim 10, only 2 chars
     * are drawn. Returns -1 when nothing is left, otherwise the full length of s.
     */
    public static int drawWrappedLine(Graphics g, TextRenderer2 font, String s,
                                      int x, int y, int w, int align, int start, int len, int lim, Vector dst) {
        if (start + len > lim) {
            len = lim - start;
            if (len <= 0) {
                return -1;
            }
        }
        String line = s.substring(start, start + len);
        // align 0 centers the line within w
        if (align == 0) {
            float tw = font.getTextWidth(line);
            // With w 100 and a text width of 40, x moves right by 30.
            x = (int) (x + w / 2 - tw / 2.0F);
        }
        font.drawText(g, line, 0.5F + x, y);
        if (dst != null) {
            dst.addElement(line);
        }
        return s.length();
    }

    public long lastSaveTime;
    public long playTime;
    public long sessionStart;
}
