/*
 * Loads and caches the game's resources and holds its shared state: a fixed-size save buffer kept
 * in a record store, bitmap fonts, a string table, images and sounds. loadRecordStore must run
 * first, because it fills the save buffer, builds the glyph tables from resources 1 and 2 with
 * images 3 and 4, and reads the string table. drawText, measureText, wrapText and getString all
 * depend on that. Images go through getImage, a least-recently-used cache in front of createImage,
 * which either loads a resource directly or rebuilds a paletted PNG from a compact format and uses
 * the CRC-32 helpers for chunk checksums. Sounds are queued with queueSound and played on a
 * SoundPlayerTask thread through playSound and stopSound.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import mcf.Application;

public class ResourceManager {
    /**
     * Screen width in pixels; drawText stops drawing characters once the pen reaches this x.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int currentScreenId = 0;
    public static int frameCount = 0;
    public static int clipBottom = 0;
    public static int keyCode = 0;
    public static boolean upHeld = false;
    public static boolean musicOn;
    public static boolean effectsOn;
    public static int keyAction = 0;
    public static int lastAction = 0;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static boolean leftHeld;
    public static boolean rightHeld = false;
    public static boolean pointerDown = false;
    public static boolean pointerHeld = false;
    public static boolean pointerDragging = false;
    public static int prevX;
    public static int pendingScreen = 0;
    public static long recordTime = 0L;
    public static int prevY = 0;
    public static long gameTime = 0L;
    public static boolean pointerEvent = false;
    public static boolean pointerUp = false;
    public static int[] pointerIds = new int[2];

    /**
     * Save buffer of fixed length, allocated in loadRecordStore; the read/write helpers address it
     * by byte offset, and saveRecordStore stores it whole.
     */
    private static byte[] saveData;
    private static String[] texts;

    public static int[] soundQueue = new int[2];

    /**
     * Cache entries are Object[]{Integer index, Image}, with the least recently used entry first
     * and the most recent last.
     */
    private static Vector imageCache = new Vector();
    private static int[] firstChar;
    private static int[] lastChar;
    private static int[] fontHeight;
    private static int[] spaceWidths = new int[]{9, 9, 9};
    private static int[] charSpacing = new int[]{1, 2, 2};
    private static int[] extraChars = new int[0];
    /**
     * The glyph tables are indexed [font][glyph slot 0..255]: pixel width and top-left position of
     * each glyph inside that font's image.
     */
    private static int[][] charWidths;
    private static int[][] charX;
    private static int[][] charY;
    /**
     * RGB colour, without alpha, that createImage paints into the font palettes; drawText sets it
     * from the Graphics colour before fetching a font image.
     */
    private static int tintColor;

    private static byte[] pngSignature = new byte[]{(byte)-119, 80, 78, 71, 13, 10, 26, 10};
    private static byte[] chunkIhdr = new byte[]{73, 72, 68, 82};
    private static byte[] chunkPlte = new byte[]{80, 76, 84, 69};
    private static byte[] chunkIdat = new byte[]{73, 68, 65, 84};
    private static byte[] chunkIend = new byte[]{73, 69, 78, 68};
    private static byte[] chunkTrns = new byte[]{116, 82, 78, 83};
    /**
     * Running CRC register shared by the crc* helpers; -1 is the required start value, and
     * crcFinish restores it after each chunk.
     */
    private static int crc = -1;
    private static int[] crcTable = new int[256];

    private static int currentSoundId;
    public static boolean loopSound;
    /**
     * Kept as Object and cast to Player where used; null when no sound is loaded.
     */
    private static Object player;
    /**
     * Sound id waiting for the SoundPlayerTask thread, or -1 when nothing is queued.
     */
    private static int pendingSound = -1;
    private static boolean soundThreadStarted = false;

    static {
        new Random();

        // Build the reflected CRC-32 polynomial from its term exponents, then the lookup table
        byte[] polynomialBits = {0, 1, 2, 4, 5, 7, 8, 10, 11, 12, 16, 22, 23, 26};
        int polynomial = 0;
        for (int i = 0; i < 14; i++) {
            // Setting bit 31 - e for each exponent e gives the bit-reversed (reflected) polynomial
            // that the right-shifting table loop below needs.
            polynomial |= 1 << 31 - polynomialBits[i];
        }
        for (int i = 0; i < 256; i++) {
            int value = i;
            for (int bit = 0; bit < 8; bit++) {
                // Masking off the top bit turns the arithmetic shift into an unsigned one, so a
                // set sign bit does not smear ones into the value.
                int shifted = value >> 1 & 0x7fffffff;
                value = (value & 1) != 0 ? polynomial ^ shifted : shifted;
            }
            crcTable[i] = value;
        }
    }

    public static void loadRecordStore() {
        GameCanvas canvas = Application.canvas;
        // The buffer starts zero-filled, so any offset never written by a saved record reads back
        // as zeros, not as the readers' defaults.
        saveData = new byte[6855];

        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("SharedPreferences", false);
            // The newest record id is taken as getNextRecordID() - 1, the same id saveRecordStore
            // overwrites. If the store does not exist yet (createIfNecessary is false), the
            // exception leaves saveData all zeros.
            byte[] record = recordStore.getRecord(recordStore.getNextRecordID() - 1);
            System.arraycopy(record, 0, saveData, 0, Math.min(saveData.length, record.length));
            recordStore.closeRecordStore();
        } catch (Exception e) {
            try {
                // recordStore may still be null here; the resulting exception is swallowed by the
                // inner catch.
                recordStore.closeRecordStore();
            } catch (Exception closeFailed) {
            }
        }

        System.out.println("initFonts");

        charWidths = new int[2][];
        charX = new int[2][];
        charY = new int[2][];
        firstChar = new int[2];
        lastChar = new int[2];
        fontHeight = new int[2];

        for (int i = 0; i < 2; i++) {
            charWidths[i] = new int[256];
            charX[i] = new int[256];
            charY[i] = new int[256];

            // Font resource layout: byte 0 first character, byte 1 last character, byte 2 glyph
            // height, then one width byte for each character from first to last.
            byte[] fontData = loadResource(Integer.toString(i + 1));

            firstChar[i] = fontData[0] & 255;
            lastChar[i] = fontData[1] & 255;
            fontHeight[i] = fontData[2] & 255;

            // Images 3 and 4 are the glyph sheets for fonts 0 and 1; only their width is needed
            // here to work out the wrap points.
            Image fontImage = getImage(i + 3);
            int imageWidth = fontImage.getWidth();

            int pixelX = 0;
            int pixelY = 0;

            // Glyphs are packed left to right in the font image, wrapping to a new row when full
            for (int c = firstChar[i]; c <= lastChar[i]; c++) {
                // Example: with firstChar 32, the width of 'A' (65) is read from byte 65 + 3 - 32
                // = 36.
                charWidths[i][c] = fontData[c + 3 - firstChar[i]];

                if (pixelX + charWidths[i][c] > imageWidth) {
                    pixelX = 0;
                    pixelY += fontHeight[i];
                }

                charX[i][c] = pixelX;
                charY[i][c] = pixelY;
                pixelX += charWidths[i][c];
            }
        }

        try {
            // String table layout: a short count, then that many modified-UTF-8 strings; '|' marks
            // a line break and becomes '\n'.
            byte[] textData = loadResource(Integer.toString(0));
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(textData));

            texts = new String[input.readShort()];

            System.out.println(new StringBuffer("len=").append(texts.length).toString());

            for (int i = 0; i < texts.length; i++) {
                texts[i] = input.readUTF().replace('|', '\n').trim();
            }

            input.close();
        } catch (Exception e) {
        }
    }

    public void start() {
    }

    public void paint(Graphics g) {
    }

    public void stop() {
    }

    public void update() {
    }

    public static void reset() {
    }

    /**
     * Overwrites the newest record when one exists, otherwise adds the first record, so the store
     * keeps a single current copy of saveData.
     */
    public static void saveRecordStore() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("SharedPreferences", true);

            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(recordStore.getNextRecordID() - 1, saveData, 0, saveData.length);
            } else {
                recordStore.addRecord(saveData, 0, saveData.length);
            }

            recordStore.closeRecordStore();
        } catch (Exception e) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception closeFailed) {
            }
        }
    }

    /**
     * Stores value big-endian in four bytes at offset; an offset too close to the end makes
     * arraycopy throw, and the exception is swallowed, so nothing is written.
     */
    public static void writeInt(int value, int offset) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeInt(value);

            byte[] data = baos.toByteArray();
            System.arraycopy(data, 0, saveData, offset, Math.min(data.length, 4));
        } catch (Exception e) {
        }
    }

    /**
     * The default is returned only when four bytes cannot be read past offset; a never-written
     * slot inside the buffer reads as 0.
     */
    public static int readInt(int offset, int defaultValue) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(saveData, offset, 4));
            return dis.readInt();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * DataOutputStream writes eight bytes for a long, so min(8, 16) copies eight bytes.
     */
    public static void writeLong(long value, int offset) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeLong(value);

            byte[] data = baos.toByteArray();
            System.arraycopy(data, 0, saveData, offset, Math.min(data.length, 16));
        } catch (Exception e) {
        }
    }

    /**
     * The 16-byte window is clipped to the buffer end; readLong consumes only the first eight
     * bytes of it.
     */
    public static long readLong(int offset, long defaultValue) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(saveData, offset, 16));
            return dis.readLong();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void writeBoolean(boolean value, int offset) {
        try {
            saveData[offset] = (byte) (value ? 1 : 0);
        } catch (Exception e) {
        }
    }

    /**
     * Any positive byte reads as true; the default applies only when offset lies outside the
     * buffer.
     */
    public static boolean readBoolean(int offset, boolean defaultValue) {
        try {
            return saveData[offset] > 0;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void writeString(String text, int offset) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // writeUTF emits a two-byte length followed by the encoded characters; at most 1024
            // bytes of that are copied into the buffer.
            dos.writeUTF(text);

            byte[] data = baos.toByteArray();
            System.arraycopy(data, 0, saveData, offset, Math.min(data.length, 1024));
        } catch (Exception e) {
        }
    }

    public static String readString(int offset, String defaultValue) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(saveData, offset, 1024));
            return dis.readUTF();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads a classpath resource into memory in 1 KB blocks. A name without a leading '/' gets
     * one, so "5" becomes "/5". A missing resource or read failure returns null.
     */
    private static byte[] loadResource(String resourceName) {
        if (resourceName.charAt(0) != '/') {
            resourceName = new StringBuffer("/").append(resourceName).toString();
        }

        try {
            InputStream input = Application.instance.getClass().getResourceAsStream(resourceName);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int bytesRead = 1;

            while (bytesRead > 0) {
                bytesRead = input.read(buffer);
                if (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            }
            input.close();

            return output.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getImageWidth(int index) {
        return getImage(index).getWidth();
    }

    /**
     * The image is always drawn with Graphics.TOP | Graphics.LEFT (20); the center argument is not
     * read.
     */
    public static void drawImage(Graphics g, int index, int x, int y, int center) {
        Image image = getImage(index);

        if (image == null) {
            System.out.println(new StringBuffer("Null image for index:").append(index).toString());
            return;
        }

        g.drawImage(image, x, y, 20);
    }

    /**
     * On a hit the entry moves to the end of the Vector, which keeps the least recently used image
     * at the front. Indices 3 and 4 (font sheets) are dropped instead of returned and then
     * rebuilt, so each call picks up the current tintColor.
     */
    public static Image getImage(int index) {
        Enumeration elements = imageCache.elements();

        while (elements.hasMoreElements()) {
            Object[] cacheEntry = (Object[]) elements.nextElement();

            if (((Integer) cacheEntry[0]).intValue() == index) {
                // Font images are tinted per draw, so they are never served from the cache
                if (index >= 3 && index < 5) {
                    imageCache.removeElement(cacheEntry);
                } else {
                    Image cached = (Image) cacheEntry[1];
                    imageCache.removeElement(cacheEntry);
                    imageCache.addElement(cacheEntry);
                    return cached;
                }
            }
        }

        while (true) {
            try {
                // A null result ends the retries without caching anything.
                Image loaded = createImage(index);

                if (loaded == null) {
                    break;
                }

                imageCache.addElement(new Object[]{new Integer(index), loaded});
                return loaded;
            } catch (Exception e) {
                System.out.print("err ");
                e.printStackTrace();
                break;
            } catch (Throwable t) {
                t.printStackTrace();

                // Free memory by evicting the least recently used image, then retry
                System.out.println("remove first");
                if (!imageCache.isEmpty()) {
                    imageCache.removeElement(imageCache.firstElement());
                }

                if (imageCache.isEmpty()) {
                    break;
                }
            }
        }

        System.out.println("images empty");
        System.gc();

        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] getResourceBytes(int index) {
        return loadResource(Integer.toString(index));
    }

    /**
     * Returns an Image for a resource index. Plain indices are loaded by path and fall back to raw
     * bytes. Font indices 3 and 4 are recoloured first, and data that does not start with the PNG
     * signature is rebuilt into a PNG.
     */
    private static Image createImage(int index) {
        byte[] imageData = null;

        String resourcePath;

        if (index < 3 || index >= 5) {
            resourcePath = String.valueOf(index);

            if (resourcePath.charAt(0) != '/') {
                resourcePath = new StringBuffer("/").append(resourcePath).toString();
            }

            try {
                return Image.createImage(resourcePath);
            } catch (IOException e) {
                System.out.print("create from res");
                e.printStackTrace();
                // The raw bytes go to the final Image.createImage call below; a null result
                // (missing resource) makes imageData.length throw.
                imageData = loadResource(Integer.toString(index));
            }
        } else {
            try {
                int red;
                int green;
                int blue;

                if (index >= 3 && index < 5) {
                    // Recolor the font palette: visible entries take the current tint color
                    byte[] encoded = loadResource(Integer.toString(index));
                    // Byte 5 holds the palette size, and 0 means 256 entries. Palette entries
                    // start at byte 6, four bytes each, in the order alpha, red, green, blue.
                    int colorCount = encoded[5] == 0 ? 256 : encoded[5] & 255;
                    red = tintColor >> 16 & 255;
                    green = tintColor >> 8 & 255;
                    blue = tintColor & 255;

                    for (int i = 0; i < colorCount; i++) {
                        int byteIndex = 6 + 4 * i;

                        // An entry with nonzero alpha and nonzero red takes its red value as its
                        // new alpha and tintColor as its colour, so glyph brightness becomes
                        // opacity. Example: red 200 with tint 0xFF0000 gives alpha 200, colour
                        // 255,0,0.
                        if (encoded[byteIndex] != 0) {
                            int alpha = encoded[byteIndex + 1] & 255;

                            if (alpha > 0) {
                                encoded[byteIndex] = (byte) alpha;
                                encoded[byteIndex + 1] = (byte) red;
                                encoded[byteIndex + 2] = (byte) green;
                                encoded[byteIndex + 3] = (byte) blue;
                            }
                        }
                    }

                    imageData = encoded;
                } else {
                    imageData = loadResource(Integer.toString(index));
                }

                // Data shorter than the eight-byte signature can never count as PNG.
                boolean isPng = imageData.length >= pngSignature.length;

                for (int i = 0; i < imageData.length && i < pngSignature.length; i++) {
                    if (imageData[i] != pngSignature[i]) {
                        isPng = false;
                        break;
                    }
                }

                if (isPng) {
                    return Image.createImage(imageData, 0, imageData.length);
                }

                // Compact format: bit depth, width, height, palette size, ARGB palette, then raw IDAT data.
                // Rebuild a paletted PNG with PLTE and tRNS chunks from it.
                int bitDepth = imageData[0];
                // Width and height are big-endian 16-bit values. Example: bytes 0x01 0x40 give 256
                // + 64 = 320.
                int width = ((imageData[1] & 255) << 8) + (imageData[2] & 255);
                int height = ((imageData[3] & 255) << 8) + (imageData[4] & 255);
                int colorCount = imageData[5] == 0 ? 256 : imageData[5] & 255;

                // Pairs of (first entry, count); a single pair covers the whole palette, so
                // paletteEntryCount ends up equal to colorCount.
                int[] paletteRanges = new int[]{0, colorCount};

                int paletteOffset = 6;
                int paletteEntryCount = 0;

                // Example: 16 colours put the pixel data at 6 + 16 * 4 = 70, and everything after
                // that is copied unchanged as the IDAT payload.
                int pixelOffset = paletteOffset + (colorCount << 2);
                int pixelLength = imageData.length - pixelOffset;

                for (int i = 0; i != paletteRanges.length; i += 2) {
                    paletteEntryCount += paletteRanges[i + 1];
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                // Called only to reset crc to -1 before the first chunk; the returned value is
                // discarded.
                crcFinish();

                dos.write(pngSignature);

                // IHDR is 13 bytes long. Each chunk CRC covers the type and data but not the
                // length, so only those bytes are fed to the crc helpers. Colour type 3 marks the
                // image as paletted.
                dos.writeInt(13);
                dos.write(chunkIhdr);
                crcUpdateArray(chunkIhdr);
                dos.writeInt(width);
                crcUpdateInt(width);
                dos.writeInt(height);
                crcUpdateInt(height);
                dos.writeByte(bitDepth);
                crcUpdate(bitDepth);
                dos.writeByte(3);
                crcUpdate(3);
                dos.writeByte(0);
                crcUpdate(0);
                dos.writeByte(0);
                crcUpdate(0);
                dos.writeByte(0);
                crcUpdate(0);
                dos.writeInt(crcFinish());

                // PLTE stores three bytes (RGB) per entry, skipping the alpha byte of each compact
                // entry.
                dos.writeInt(paletteEntryCount * 3);
                dos.write(chunkPlte);
                crcUpdateArray(chunkPlte);

                for (int i = 0; i != paletteRanges.length; i += 2) {
                    for (int j = paletteRanges[i]; j != paletteRanges[i] + paletteRanges[i + 1]; j++) {
                        red = imageData[paletteOffset + 4 * j + 1] & 255;
                        green = imageData[paletteOffset + 4 * j + 2] & 255;
                        blue = imageData[paletteOffset + 4 * j + 3] & 255;

                        dos.writeByte(red);
                        crcUpdate(red);
                        dos.writeByte(green);
                        crcUpdate(green);
                        dos.writeByte(blue);
                        crcUpdate(blue);
                    }
                }

                dos.writeInt(crcFinish());

                // tRNS carries one alpha byte per palette entry, taken from the first byte of each
                // compact entry.
                dos.writeInt(paletteEntryCount);
                dos.write(chunkTrns);
                crcUpdateArray(chunkTrns);

                for (int i = 0; i != paletteRanges.length; i += 2) {
                    for (int j = paletteRanges[i]; j != paletteRanges[i] + paletteRanges[i + 1]; j++) {
                        int alpha = imageData[paletteOffset + 4 * j] & 255;
                        dos.writeByte(alpha);
                        crcUpdate(alpha);
                    }
                }

                dos.writeInt(crcFinish());

                dos.writeInt(pixelLength);
                dos.write(chunkIdat);
                crcUpdateArray(chunkIdat);
                dos.write(imageData, pixelOffset, pixelLength);
                crcUpdateRange(imageData, pixelOffset, pixelLength);
                dos.writeInt(crcFinish());

                // IEND has no data, so its CRC covers only the four type bytes.
                dos.writeInt(0);
                dos.write(chunkIend);
                crcUpdateArray(chunkIend);
                dos.writeInt(crcFinish());
                dos.close();

                imageData = baos.toByteArray();
            } catch (Exception e) {
            }
        }

        // An empty array is reported as null; if an exception above left imageData null, this line
        // throws instead.
        if (imageData.length == 0) {
            return null;
        }

        return Image.createImage(imageData, 0, imageData.length);
    }

    /**
     * Draws text with the bitmap font in the current Graphics colour. For each glyph the clip is
     * narrowed to the glyph cell, intersected with the caller's clip, and the whole font sheet is
     * drawn shifted so that only that glyph shows. maxWidth is not read. Font indices of 2 or more
     * fall back to font 0.
     */
    public static void drawText(Graphics g, String text, int x, int y, int maxWidth, int fontIndex) {
        if (fontIndex >= 2) {
            fontIndex = 0;
        }

        tintColor = g.getColor() & 16777215;

        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();

        Image fontImage = getImage(fontIndex + 3);

        for (int i = 0; i < text.length(); i++) {
            if (x >= screenWidth) {
                break;
            }

            int charCode = charIndex(text.charAt(i), fontIndex);

            if (charCode >= 0) {
                int width = charWidths[fontIndex][charCode];

                // Glyphs of width 0 (no image in the font) are skipped and add no spacing.
                if (width != 0) {
                    g.setClip(x, y, width, fontHeight[fontIndex]);
                    g.clipRect(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
                    g.drawImage(fontImage, x - charX[fontIndex][charCode], y - charY[fontIndex][charCode], 20);
                    x += width + charSpacing[fontIndex];
                }
            }
        }

        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    /**
     * Sums the glyph widths and adds the font's spacing once between each pair of characters.
     * Example: font 0 (spacing 1) with widths 5 and 6 gives 5 + 6 + 1 = 12. Unmapped characters
     * add 0 width but still count toward the spacing.
     */
    public static int measureText(String text, int fontIndex) {
        if (fontIndex >= 2) {
            fontIndex = 0;
        }

        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            int charCode = charIndex(text.charAt(i), fontIndex);
            width += charCode < 0 ? 0 : charWidths[fontIndex][charCode];
        }

        width += charSpacing[fontIndex] * Math.max(0, text.length() - 1);
        return width;
    }

    /**
     * Maps a character to a glyph slot, or -1 if the font has none. Codes below 255 map to
     * themselves. Codes 1040 to 1103 map to 192 to 255, so 1040 becomes 192. extraChars entries
     * map to 128 and up.
     */
    private static int charIndex(int ch, int fontIndex) {
        if (ch < 255) {
            return ch;
        }

        // Cyrillic block is mapped onto glyph slots 192 and up
        if (ch >= 1040 && ch <= 1103) {
            return 192 + (ch - 1040);
        }

        for (int i = 0; i < extraChars.length; i++) {
            if (ch == extraChars[i]) {
                return i + 128;
            }
        }

        return -1;
    }

    public static int getFontHeight(int fontIndex) {
        return fontHeight[fontIndex];
    }

    /**
     * Returns the finished CRC (the register's complement) and resets the register for the next
     * chunk, so each chunk must be ended with exactly one call.
     */
    private static int crcFinish() {
        int result = ~crc;
        crc = -1;
        return result;
    }

    private static void crcUpdate(int value) {
        // Table lookup on the low byte, then a logical right shift by 8; the & 255 undoes the sign
        // extension of the byte cast.
        crc = crcTable[(crc ^ (byte) value) & 255] ^ crc >> 8 & 16777215;
    }

    private static void crcUpdateArray(byte[] array) {
        crcUpdateRange(array, 0, array.length);
    }

    private static void crcUpdateRange(byte[] array, int offset, int length) {
        for (int i = 0; i < length; i++) {
            crcUpdate(array[i + offset]);
        }
    }

    /**
     * Feeds the four bytes big-endian, matching DataOutputStream.writeInt, so the CRC agrees with
     * the bytes written.
     */
    private static void crcUpdateInt(int value) {
        crcUpdate(value >> 24);
        crcUpdate((byte) (value >> 16));
        crcUpdate((byte) (value >> 8));
        crcUpdate((byte) value);
    }

    /**
     * Splits text into lines at '\n' and, when maxWidth > 0, at word boundaries so each line fits.
     * Lines have '\r' replaced by a space and are trimmed. Empty text runs no iterations and
     * returns null, not an empty array.
     */
    public static String[] wrapText(String text, int maxWidth, int fontIndex) {
        char[] wordBreakChars = new char[]{'-', '.', '@'};

        int lineEnd = 0;
        String[] lines = null;

        for (int start = 0; start < text.length(); start = lineEnd + 1) {
            lineEnd = text.indexOf(10, start);

            if (lineEnd < 0) {
                lineEnd = text.length() - 1;
            }

            // lineEnd is inclusive: the line runs from start through lineEnd.
            if (maxWidth > 0 && measureText(text.substring(start, lineEnd + 1), fontIndex) > maxWidth) {
                // spaceIndex ends at the first space whose prefix is too wide, or -1 if every
                // space still fits.
                int spaceIndex = start;

                // Advance from space to space while the text still fits
                while (spaceIndex >= 0 && measureText(text.substring(start, spaceIndex + 1), fontIndex) <= maxWidth) {
                    spaceIndex = text.indexOf(32, spaceIndex + 1);
                }

                if (spaceIndex < 0) {
                    // With no such space the search covers the whole text, not just this line.
                    lineEnd = text.lastIndexOf(32);
                } else {
                    lineEnd = text.lastIndexOf(32, spaceIndex - 1);
                }

                // No usable space: break after the last punctuation mark that still fits
                if (lineEnd <= start) {
                    int breakPos = -1;

                    // Grows the line one character at a time while one more character would still
                    // fit, remembering the last '-', '.' or '@' seen; if none is found the line is
                    // cut where the width runs out.
                    for (lineEnd = start + 1; measureText(text.substring(start, lineEnd + 2), fontIndex) <= maxWidth; lineEnd++) {
                        for (int j = 0; j < wordBreakChars.length; j++) {
                            if (text.charAt(lineEnd) == wordBreakChars[j]) {
                                breakPos = lineEnd;
                            }
                        }
                    }

                    if (breakPos > 0) {
                        lineEnd = breakPos;
                    }
                }
            }

            String line;

            // A line ending at a newline drops that character; otherwise lineEnd is included.
            if (text.charAt(lineEnd) == '\n') {
                line = text.substring(start, lineEnd);
            } else {
                line = text.substring(start, lineEnd + 1);
            }

            line = line.replace('\r', ' ').trim();

            // The array grows by one for each line, copying the earlier entries each time.
            if (lines == null) {
                lines = new String[1];
            } else {
                String[] newLines = new String[lines.length + 1];
                System.arraycopy(lines, 0, newLines, 0, lines.length);
                lines = newLines;
            }

            lines[lines.length - 1] = line;
        }

        return lines;
    }

    public static void flush() {
    }

    /**
     * Records the request for the background thread, which is started on the first call only;
     * queued sounds never loop, since loopSound is cleared.
     */
    public static void queueSound(int soundId) {
        pendingSound = soundId;
        loopSound = false;

        if (!soundThreadStarted) {
            soundThreadStarted = true;
            new Thread(new SoundPlayerTask()).start();
        }
    }

    public static void playSound(int soundId, boolean loop) {
        // Sound resources sit five indices after the sound id, so sound 0 is resource "5"; they
        // are played as WAV.
        byte[] soundData = loadResource(Integer.toString(soundId + 5));

        if (soundData == null) {
            return;
        }

        try {
            // When the same sound is already loaded, the player is reused. Only a looping request
            // rewinds it, so a non-looping repeat starts from wherever it stopped.
            if (player != null && currentSoundId == soundId) {
                if (loop) {
                    try {
                        ((Player) player).setMediaTime(0L);
                    } catch (Throwable t) {
                    }
                }
            } else {
                stopSound();
                try {
                    player = Manager.createPlayer(new ByteArrayInputStream(soundData), "audio/x-wav");
                } catch (Throwable t) {
                }
            }

            if (player == null) {
                return;
            }

            if (loop) {
                try {
                    ((Player) player).setLoopCount(-1);
                } catch (Throwable t) {
                }
            }

            ((Player) player).start();
            currentSoundId = soundId;
        } catch (Throwable t) {
            // Releases the player and forgets the current id, so the next call builds a new one.
            currentSoundId = soundId;
            stopSound();
        }
    }

    public static void stopSound() {
        // Clears any queued request so the background thread does not start a sound right after it
        // has been stopped.
        pendingSound = -1;

        int currentId = currentSoundId;
        if (currentId == currentSoundId && player != null && currentSoundId >= 0) {
            try {
                // stop, deallocate and close each have their own try, so a failure in one does not
                // skip the others.
                try {
                    ((Player) player).stop();
                } catch (Throwable t) {
                }
                try {
                    ((Player) player).deallocate();
                } catch (Throwable t) {
                }
                try {
                    ((Player) player).close();
                } catch (Throwable t) {
                }
            } catch (Throwable t) {
            }

            player = null;
            currentSoundId = -1;
        }

        pendingSound = -1;
    }

    /**
     * Returns true when platformRequest returns false. When it returns true, pendingScreen is set
     * to 6, the value requestExit also uses, and false is returned. An exception also gives false.
     */
    public static boolean openUrl(String url) {
        try {
            if (!Application.instance.platformRequest(url)) {
                return true;
            }

            pendingScreen = 6;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void requestExit() {
        pendingScreen = 6;
    }

    /**
     * Replaces only the first "%s" with arg, so format("Score: %s", "10") gives "Score: 10". A
     * null template or one with no placeholder is returned as is.
     */
    public static String format(String template, String arg) {
        if (template != null) {
            int placeholderIndex = template.indexOf("%s");

            if (placeholderIndex >= 0) {
                StringBuffer result = new StringBuffer();

                if (placeholderIndex > 0) {
                    result.append(template.substring(0, placeholderIndex));
                }

                result.append(arg);

                if (placeholderIndex + 2 < template.length()) {
                    result.append(template.substring(placeholderIndex + 2));
                }

                return result.toString();
            }
        }

        return template;
    }

    /**
     * Returns null for an out-of-range index, or before loadRecordStore has read the table.
     */
    public static String getString(int index) {
        if (index < 0 || texts == null || index >= texts.length) {
            return null;
        }

        return texts[index];
    }

    static int getPendingSound() {
        return pendingSound;
    }

    /**
     * The argument is ignored: the queue is always cleared and -1 returned.
     */
    static int clearPendingSound(int value) {
        pendingSound = -1;
        return -1;
    }
}
