/*
 * Builds every numbered resource file the game loads, as a one-off script: main calls each writer
 * in turn, and every writer stores its bytes under a fixed numeric id through write. Texts come
 * from a tab-separated list. Font sheets are rasterized with AWT from TrueType files into a
 * 16-level paletted image plus a width table. Sounds are identical silent WAVs, and images are
 * flat boxes sized by a prefix table. Image paths and group colours are scraped by regular
 * expression from two game sources, so image ids follow the order of the imagePaths array. PNG and
 * zlib encoding is done by hand in png, chunk and idat, which the font sheets share.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes the game's numbered classpath resources into src/main/resources:
 * 0 texts (from tools/texts.txt), 1-2 font metrics, 3-4 font images (compact paletted form that
 * ResourceManager.createImage turns into a PNG), 5-12 silent WAV sounds, 13.. placeholder PNGs in
 * the order of GameUtils.imagePaths. Run from the repository root: java tools/Resources.java
 */
public class Resources {
    /**
     * Relative to the working directory; each run overwrites the numbered files there, since
     * Files.write truncates an existing file.
     */
    static final Path OUT = Path.of("src/main/resources");
    static final String SRC = "src/main/java/unnamed/";
    /**
     * Absolute font directory; if a named font file is absent, Font.createFont throws and main
     * stops before the sound and image ids are written.
     */
    static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
    static final int TEXT_COUNT = 1045; // ids 0..1044 (ItemTable reads up to 1044)
    /**
     * Real colours in SIZES are non-negative 24-bit RGB values, so -1 cannot clash with one; png
     * turns it into a fully transparent palette entry, and box draws no rim when the outline is T.
     */
    static final int T = -1;            // transparent fill

    /** Placeholder sizes by path prefix, first match wins: prefix, width, height, fill, outline. */
    static final Object[][] SIZES = {
        {"credits/bkg_credits", 240, 320, 0xc8b48a, T},
        {"credits/stars_anim", 80, 20, 0xfff2a0, T},
        {"credits/cow_anim", 60, 50, 0xf4f4f4, 0x303030},
        {"credits/monkey_anim", 50, 60, 0x9a6a3a, 0x303030},
        {"credits/hand_anim", 50, 50, 0xf0c8a0, 0x303030},
        {"credits/jb_logo", 100, 40, 0xe8dcc0, 0x604830},
        {"credits/strategic_music_logo", 110, 40, 0xe8dcc0, 0x604830},
        {"elements/", 40, 40, 0xf0e6c8, 0x604830},          // drawn at +2,+1 inside a 44x44 cell
        {"groups/", 48, 48, 0x808080, 0x303030},            // colour from AnimalCatalog.groups
        {"groups_small/", 36, 36, 0x808080, 0x303030},      // used when a cell is narrower (36)
        {"interface/aline", 240, 2, 0x604830, T},
        {"interface/alook", 30, 26, 0xf0e6c8, 0x604830},    // eye, top-right 32x32 tap zone
        {"interface/arrow_d", 16, 24, 0xffd040, 0x604830},
        {"interface/arrow_u", 16, 24, 0xffd040, 0x604830},
        {"interface/arrow_", 24, 16, 0xffd040, 0x604830},
        {"interface/big_paper", 220, 180, 0xf0e6c8, 0x604830},
        {"interface/bkg.png", 240, 320, 0x8aa86a, T},
        {"interface/blank_element", 44, 44, 0xf0e6c8, 0x604830},
        {"interface/buy/buy_buttons", 220, 180, 0xe8dcc0, 0x604830}, // buy areas at +122, +5/+62/+118
        {"interface/buy/hotspot_", 24, 24, 0xfff2a0, T},
        {"interface/buy/offers", 32, 32, 0xe8dcc0, 0x604830},
        {"interface/check", 24, 24, 0x40a040, 0x204020},
        {"interface/equal", 16, 16, 0x604830, T},
        {"interface/plus", 16, 16, 0x604830, T},
        {"interface/farmer_hint", 160, 160, 0xe8dcc0, 0x604830},
        {"interface/game_screen", 240, 320, 0x7a9a5a, T},
        {"interface/group_select", 48, 48, 0xfff2a0, 0x604830},
        {"interface/help_modes", 200, 190, 0xe8dcc0, 0x604830}, // checks at +140,+5 and +140,+142
        {"interface/help", 240, 240, 0xe8dcc0, 0x604830},
        {"interface/new_element", 48, 48, 0xfff2a0, 0x604830},
        {"interface/new", 14, 14, 0xe03020, 0xffffff},      // badges new1..3
        {"interface/offers/clock", 60, 40, 0xe8dcc0, 0x604830},
        {"interface/offers/glow_lamp", 30, 30, 0xfff2a0, T},
        {"interface/offers/moreextra_button1", 210, 40, 0x4a8a3a, 0x204020},
        {"interface/offers/recharge_button", 100, 40, 0x4a8a3a, 0x204020},
        {"interface/offers/recharge", 40, 40, 0xe8dcc0, 0x604830},
        {"interface/offers/under_hints", 50, 30, 0xe8dcc0, 0x604830},
        {"interface/scroller", 8, 40, 0x604830, T},
        {"interface/tap", 36, 36, 0xfff2a0, T},
        {"interface/tutorial_bkg", 240, 320, 0x9ab87a, T},
        {"interface/border_black", 44, 44, T, 0x000000},
        {"interface/border_gray", 44, 44, T, 0x909090},
        {"interface/border_dotted", 44, 44, T, 0xd0d0d0},
        {"main_menu/anim/bird", 40, 30, 0x4060c0, T},
        {"main_menu/anim/eye", 24, 16, 0xffffff, 0x303030},
        {"main_menu/anim/fish", 40, 24, 0xf08030, T},
        {"main_menu/anim/hamster", 40, 40, 0xd0a060, T},
        {"main_menu/anim/hare", 50, 40, 0xb0a090, T},
        {"main_menu/anim/rat", 40, 30, 0x808080, T},
        {"main_menu/anim/snake", 50, 40, 0x60a040, T},
        {"main_menu/bkg_main_menu", 240, 320, 0x6f9fcf, T},
        {"main_menu/buttons_all", 240, 140, 0xe8dcc0, 0x604830}, // drawn at y 180.5; see BUTTONS
        {"main_menu/loading", 240, 40, 0xe8dcc0, 0x604830},
        {"options/animals", 60, 40, 0xd0a060, 0x604830},    // draggable, at 5,175
        {"options/arrow_drag", 60, 30, 0xffd040, T},
        {"options/kids_safe_mode", 180, 50, 0xe8dcc0, 0x604830},
        {"options/lines", 240, 4, 0x604830, T},
        {"options/music", 15, 15, 0xe8dcc0, 0x604830},
        {"options/sound", 80, 90, 0xe8dcc0, 0x604830},
        {"options/ufo_button", 60, 40, 0xa0a0c0, 0x404060},
        {"options/", 32, 32, 0xe8dcc0, 0x604830},
        {"teaser/scene_05/bkg", 240, 320, 0x203050, T},
        {"teaser/", 64, 64, 0x203050, 0xa0a0c0},            // not drawn anywhere
        {"toolbar/", 36, 36, 0xe0c890, 0x604830},           // 36 px columns at y 284
        {"fonts/", 1, 1, T, T},                              // not read by anything
    };
    /** Tap areas of the main menu (MainMenuScreen), relative to buttons_all drawn at y 180.5. */
    static final double[][] BUTTONS = {
        {43.5, 45, 67.5, 94.5}, {120, 69, 36, 70.5}, {1.5, 72, 34.5, 67.5},
        {202.5, 74.25, 34.5, 65.25}, {162, 74.25, 34.5, 65.25}};

    public static void main(String[] args) throws Exception {
        // Set before any AWT class is used, so font loading and BufferedImage drawing work without
        // a display.
        System.setProperty("java.awt.headless", "true");
        Files.createDirectories(OUT);
        writeTexts();
        // Font index 0 writes metrics id 1 and sheet id 3, and index 1 writes ids 2 and 4; the
        // last argument is the pixel gap subtracted from each advance.
        writeFont(0, FONTS + "DejaVuSansCondensed.ttf", 11f, 1);
        writeFont(1, FONTS + "DejaVuSans-Bold.ttf", 14f, 2);
        // Ids 5 through 12 all get the same bytes.
        for (int i = 0; i < 8; i++) write(5 + i, silentWav());
        writeImages();
    }

    static void write(int id, byte[] data) throws IOException {
        // The file name is just the decimal id, with no extension.
        Files.write(OUT.resolve(Integer.toString(id)), data);
    }

    static String read(String path) throws IOException {
        return Files.readString(Path.of(path), StandardCharsets.UTF_8);
    }

    // ---- texts ----
    static void writeTexts() throws IOException {
        // A TreeMap keeps ids sorted for lastKey below; a repeated id keeps the text of its later
        // line.
        Map<Integer, String> texts = new TreeMap<>();
        // Each line holds a numeric id, a tab, then the text; blank lines and lines starting with
        // # are skipped.
        for (String line : read("tools/texts.txt").split("\r?\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            int tab = line.indexOf('\t');
            // "\\u00a0"-style escapes, e.g. for a trailing space that the game's trim() would drop
            Matcher esc = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(line.substring(tab + 1));
            // Each backslash-u escape of four hex digits becomes its single char through
            // appendReplacement, and appendTail adds whatever follows the last escape.
            StringBuilder text = new StringBuilder();
            while (esc.find()) esc.appendReplacement(text, String.valueOf((char) Integer.parseInt(esc.group(1), 16)));
            // The id is trimmed, so spaces around it before the tab are allowed.
            texts.put(Integer.parseInt(line.substring(0, tab).trim()), esc.appendTail(text).toString());
        }
        // The count is at least TEXT_COUNT and grows to cover the highest id: with ids up to 1200
        // it is 1201, and every missing id is written as an empty string.
        int count = Math.max(TEXT_COUNT, texts.isEmpty() ? 0 : ((TreeMap<Integer, String>) texts).lastKey() + 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: a big-endian 16-bit count, then that many writeUTF strings, each with its own
        // two-byte length, so the index of a text is its position.
        out.writeShort(count);
        for (int i = 0; i < count; i++) out.writeUTF(texts.getOrDefault(i, ""));
        write(0, bytes.toByteArray());
        System.out.println("0: " + texts.size() + " texts of " + count);
    }

    // ---- fonts ----
    static void writeFont(int index, String file, float size, int spacing) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(file)).deriveFont(size);
        // The 1x1 probe only supplies metrics; it gets the same hints as the sheet so that
        // measured widths match the drawn glyphs.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        hints(pg);
        FontMetrics fm = pg.getFontMetrics(font);
        FontRenderContext frc = pg.getFontRenderContext();
        // The ascent is rounded and the descent rounded up: ascent 10.6 and descent 2.2 give
        // baseline 11 and height 14, the row height of every glyph cell.
        int baseline = Math.round(font.getLineMetrics("Ag", frc).getAscent());
        int height = baseline + (int) Math.ceil(font.getLineMetrics("Ag", frc).getDescent());
        // Char codes 32 to 255 are used directly as indices into the 256-entry arrays.
        int first = 32, last = 255, imageWidth = 256;
        int[] widths = new int[256], offsets = new int[256], xs = new int[256], ys = new int[256];
        int x = 0, y = 0;
        for (int c = first; c <= last; c++) {
            // Space (32) and no-break space (160) get a width but are never drawn; control chars,
            // the soft hyphen (173) and glyphs the font lacks keep width 0, which the drawing loop
            // skips.
            boolean blank = c == 32 || c == 160;
            if (!blank && (Character.isISOControl(c) || c == 173 || !font.canDisplay(c))) continue;
            int advance = fm.charWidth(c);
            Rectangle ink = font.createGlyphVector(frc, String.valueOf((char) c)).getPixelBounds(frc, 0, 0);
            // Shifts a glyph whose ink starts left of its origin: an ink.x of -1 gives offset 1.
            offsets[c] = Math.max(0, -ink.x);
            // Example: advance 7, spacing 1, ink x -1 and width 8 give offset 1 and ink extent
            // -1+8+1-1 = 7, so the width is max(6, 7) = 7. The cap of 127 keeps every width byte
            // below 128.
            widths[c] = blank ? Math.max(2, advance - spacing)
                    : Math.min(127, Math.max(1, Math.max(advance - spacing, ink.x + ink.width + offsets[c] - (ink.width > 4 ? 1 : 0))));
            // (the ink may lose its last antialiased column); same packing as loadRecordStore
            if (x + widths[c] > imageWidth) { x = 0; y += height; }
            // Cells fill left to right and wrap to a new row, height pixels lower, when the next
            // cell would pass 256.
            xs[c] = x; ys[c] = y; x += widths[c];
        }
        // The sheet ends one row below the top of the last row.
        int imageHeight = y + height;
        BufferedImage sheet = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        hints(g);
        g.setFont(font);
        g.setColor(java.awt.Color.WHITE);
        for (int c = first; c <= last; c++) {
            if (widths[c] == 0 || c == 32 || c == 160) continue;
            // The clip keeps antialiased overhang from bleeding into the neighbouring cells.
            g.setClip(xs[c], ys[c], widths[c], height);
            g.drawString(String.valueOf((char) c), xs[c] + offsets[c], ys[c] + baseline);
        }
        g.dispose();
        // Only alpha is kept, since glyphs are drawn white, and it is rounded to 16 levels: 255
        // gives 15, 128 gives 8 and 0 gives 0.
        byte[] pixels = new byte[imageWidth * imageHeight];
        for (int py = 0; py < imageHeight; py++)
            for (int px = 0; px < imageWidth; px++)
                pixels[py * imageWidth + px] = (byte) (((sheet.getRGB(px, py) >>> 24) * 15 + 127) / 255);
        // Palette: entry 0 transparent, entry i = (A 255, R coverage i*17): the tint code turns R
        // into the alpha of the tint colour.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // Header: a byte 4, equal to the bit depth later passed to idat, then width and height as
        // big-endian 16-bit values, then a palette count of 16 with four bytes per entry.
        image.write(4);
        image.write(imageWidth >> 8); image.write(imageWidth);
        image.write(imageHeight >> 8); image.write(imageHeight);
        image.write(16);
        // Level 15 gets 255 and level 8 gets 136.
        for (int i = 0; i < 16; i++) {
            image.write(i == 0 ? 0 : 255); image.write(i * 17); image.write(255); image.write(255);
        }
        // The pixel data is the same zlib stream that a PNG IDAT holds: 4 bits per pixel, so 128
        // bytes per row plus a filter byte.
        image.write(idat(imageWidth, imageHeight, 4, pixels));
        write(3 + index, image.toByteArray());
        ByteArrayOutputStream metrics = new ByteArrayOutputStream();
        // Metrics: first, last and height, then one width byte for each char from first to last
        // (224 in all), zero for a skipped char.
        metrics.write(first); metrics.write(last); metrics.write(height);
        for (int c = first; c <= last; c++) metrics.write(widths[c]);
        write(1 + index, metrics.toByteArray());
        System.out.println((1 + index) + "/" + (3 + index) + ": " + new File(file).getName() + " " + size
                + "px, glyph height " + height + ", image " + imageWidth + "x" + imageHeight);
    }

    static void hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // With fractional metrics off, advances come out as whole pixels, which the integer widths
        // table needs.
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    // ---- sounds ----
    static byte[] silentWav() throws IOException {
        int samples = 800; // 0.1 s, 8 kHz, 8-bit mono PCM
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The RIFF size counts everything after its own field: 36 header bytes plus the data, 836
        // here.
        bytes.write("RIFF".getBytes()); le(bytes, 36 + samples, 4);
        // The fmt chunk is 16 bytes: PCM format 1 and one channel; then 8000 samples and bytes per
        // second, one-byte blocks and 8 bits per sample.
        bytes.write("WAVEfmt ".getBytes()); le(bytes, 16, 4); le(bytes, 1, 2); le(bytes, 1, 2);
        le(bytes, 8000, 4); le(bytes, 8000, 4); le(bytes, 1, 2); le(bytes, 8, 2);
        bytes.write("data".getBytes()); le(bytes, samples, 4);
        // Unsigned 8-bit PCM centres on 128, so every sample is silence.
        for (int i = 0; i < samples; i++) bytes.write(128);
        return bytes.toByteArray();
    }

    static void le(ByteArrayOutputStream out, int value, int n) {
        // Little-endian; ByteArrayOutputStream.write keeps only the low 8 bits, so 836 over 4
        // bytes gives 68, 3, 0, 0.
        for (int i = 0; i < n; i++) out.write(value >> (8 * i));
    }

    // ---- images ----
    static void writeImages() throws IOException {
        // The lazy match takes the body of the first imagePaths = { ... }; block.
        Matcher block = Pattern.compile("imagePaths\\s*=\\s*\\{(.*?)\\};", Pattern.DOTALL)
                .matcher(read(SRC + "GameUtils.java"));
        if (!block.find()) throw new IllegalStateException("imagePaths not found");
        List<String> paths = new ArrayList<>();
        // Line comments are stripped before the quoted strings are collected, so a path commented
        // out in the array gets no id; each id is 13 plus the path's position.
        Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(block.group(1).replaceAll("//[^\n]*", ""));
        while (m.find()) paths.add(m.group(1));
        Map<String, Integer> groupColours = new HashMap<>();
        // Keys are the text after groups/ in each ColorItem, and values are its six hex digits as
        // RGB.
        m = Pattern.compile("new ColorItem\\(\"\\w+\",\\s*\"groups/([^\"]+)\",\\s*\"0x([0-9a-fA-F]{6})\"")
                .matcher(read(SRC + "AnimalCatalog.java"));
        while (m.find()) groupColours.put(m.group(1), Integer.parseInt(m.group(2), 16));
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            Object[] spec = null;
            // The first matching prefix wins, so a longer prefix must come before a shorter one
            // that shares its start, as interface/arrow_d does before interface/arrow_ and
            // interface/help_modes before interface/help; an unmatched path stops the run.
            for (Object[] s : SIZES) if (path.startsWith((String) s[0])) { spec = s; break; }
            if (spec == null) throw new IllegalStateException("no size for " + path);
            int w = (Integer) spec[1], h = (Integer) spec[2], fill = (Integer) spec[3], line = (Integer) spec[4];
            // The lookup uses the text after the first slash, so groups/x and groups_small/x take
            // the same colour; without an entry the grey default stays.
            if (path.startsWith("groups")) fill = groupColours.getOrDefault(path.substring(path.indexOf('/') + 1), fill);
            // animation frames darken frame by frame, so that their playback shows
            Matcher frame = Pattern.compile("anim.*_0(\\d)\\.png").matcher(path);
            // Frame n is halved n-1 times, and the mask drops each channel's low bit so the shift
            // cannot carry into the next channel: a fill of 0x4060c0 becomes 0x203060, then
            // 0x101830 for frame 3. Frames 0 and 1 and unmatched paths keep their fill.
            for (int n = frame.find() ? Integer.parseInt(frame.group(1)) : 1; n > 1 && fill != T; n--) fill = (fill & 0xfefefe) >> 1;
            // Every pixel starts as index 0, which is transparent.
            byte[] px = new byte[w * h];
            if (path.equals("main_menu/buttons_all.png")) {
                // Only the button boxes are drawn and the rest stays transparent; the cast
                // truncates coordinates, so 43.5 becomes 43.
                for (double[] b : BUTTONS) box(px, w, h, (int) b[0], (int) b[1], (int) b[2], (int) b[3], line);
            } else {
                box(px, w, h, 0, 0, w, h, line);
            }
            // The palette order matches box: 0 transparent, 1 fill, 2 outline.
            write(13 + i, png(w, h, new int[]{0, fill, line}, px));
        }
        System.out.println("13-" + (12 + paths.size()) + ": " + paths.size() + " placeholder images");
    }

    /** Fills a box with palette entry 1 and, if the outline is not transparent, rims it with 2. */
    static void box(byte[] px, int w, int h, int x0, int y0, int bw, int bh, int line) {
        // The loops are clipped to the image, so a box that lies partly outside is cut off rather
        // than wrapped.
        for (int y = Math.max(0, y0); y < Math.min(h, y0 + bh); y++)
            for (int x = Math.max(0, x0); x < Math.min(w, x0 + bw); x++) {
                boolean edge = x == x0 || y == y0 || x == x0 + bw - 1 || y == y0 + bh - 1;
                // A box only 2 pixels thick or less gets no rim: interface/aline at 240x2 is solid
                // fill.
                px[y * w + x] = (byte) (edge && line != T && bw > 2 && bh > 2 ? 2 : 1);
            }
    }

    /** An indexed PNG, bit depth 2; palette colours are RGB, T (-1) is transparent. */
    static byte[] png(int w, int h, int[] palette, byte[] px) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed eight-byte PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        // The IHDR fields after the size: bit depth 2 and colour type 3 (indexed), then the
        // default compression, filter and interlace methods.
        d.writeInt(w); d.writeInt(h); d.write(new byte[]{2, 3, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        byte[] plte = new byte[palette.length * 3], trns = new byte[palette.length];
        for (int i = 0; i < palette.length; i++) {
            int c = palette[i] == T ? 0 : palette[i];
            plte[3 * i] = (byte) (c >> 16); plte[3 * i + 1] = (byte) (c >> 8); plte[3 * i + 2] = (byte) c;
            // Entry 0 and any T colour get alpha 0 and the rest are opaque; a T colour's RGB is
            // written as black.
            trns[i] = (byte) (i == 0 || palette[i] == T ? 0 : 255);
        }
        chunk(out, "PLTE", plte);
        chunk(out, "tRNS", trns);
        chunk(out, "IDAT", idat(w, h, 2, px));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        // Chunk layout: length, type, data, then a CRC32 over type and data; the int cast keeps
        // the low 32 bits of the CRC.
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t); d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** zlib-compressed scanlines (filter byte 0) of packed palette indices. */
    static byte[] idat(int w, int h, int depth, byte[] px) {
        // Width 240 at depth 2 needs 60 bytes per row, four pixels to a byte.
        int rowBytes = (w * depth + 7) / 8, perByte = 8 / depth;
        byte[] raw = new byte[h * (rowBytes + 1)];
        // Each row starts with a filter byte of zero, left from the array's initial zeros. Pixel x
        // goes into byte x/perByte, high bits first: at depth 2, x = 5 lands in byte 1, shifted
        // left by 4.
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                raw[y * (rowBytes + 1) + 1 + x / perByte] |= (byte) (px[y * w + x] << (8 - depth * (x % perByte + 1)));
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        // The loop deflates until the stream is finished, copying each filled part of the buffer.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        // Releases the native state that the Deflater holds.
        deflater.end();
        return out.toByteArray();
    }
}
