package app.font;

import app.error2.ArenaException;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.error.ConfigError;
import app.error.IoError;
import app.error.LevelError;
import app.geometry.Insets;
import app.markup.LineReader;
import app.math.MathUtil;
import app.ui13.GameBase;
import json.JsonArray;
import json.JsonObject;
import text.markup.StringUtils;

/**
 * A bitmap font read from a BMFont descriptor, given either in the text format or as JSON.
 */
public final class BitmapFont {

    /** How the glyphs of the font are rendered (pixely, smooth or as distance field). */
    public RenderMode mode;

    /** The line height given by the descriptor, in pixels. */
    public int lineHeight;

    /** The base given by the descriptor, or derived from reference glyphs if it is missing. */
    public int baseline;

    /** The smallest distance from the bottom of any drawn glyph to the baseline. Zero or negative. */
    public int minLeft;

    /** The maximal x-advance of any glyph or span. In other words, the maximum possible width of a single character. */
    public int maxAdvance;

    /** Height of capital letters. Contains {@code 0} if the font lacks all reference letters. */
    public int capHeight;

    /** Height of lower case non-ascending non-descending letters. Falls back to the capital height. */
    public int xHeight;

    /** The font size given by the descriptor's info part, in pixels. */
    public int size;

    /** Steps per unit that a smooth text scale snaps to (4: quarters); info line key gridSize, else 1. */
    public int gridSize = 1;

    /** The glyphs of the font, indexed by their unicode value, in pages of 512 glyphs. */
    public final SparseByteMap[][] glyphPages = new SparseByteMap[(0x10000 >> 9) + 1][];

    public Insets padding;

    public BitmapFont() {
    }

    public static BitmapFont parse(String content) throws LevelError, IoError, ConfigError {
        final int[] intArea = new int[32];
        BitmapFont font;
        if (content.startsWith("info")) {
            font = new BitmapFont();
            LineReader reader = new LineReader(content);
            String line = reader.nextLine();
            int index;
            // Parse first line: font identifier.
            if (line == null || !line.startsWith("info")) {
                throw new ArenaException("Invalid font - no \"info\" part.", 0);
            }
            index = line.indexOf("face=");
            if (index < 0) {
                throw new ArenaException("Invalid font - no \"face=\".", 0);
            }
            // This skips "face=" and the opening quote. The name ends at the next quote, and the
            // name itself is not kept.
            index += 6;
            String fontName = line.substring(index, line.indexOf('"', index));
            index = line.indexOf("size=");
            if (index < 0) {
                throw new ArenaException("Invalid font - no \"size=\".", 0);
            }
            index += 5;
            int fontSize = Integer.parseInt(line.substring(index, line.indexOf(' ', index)));
            font.size = fontSize;
            // If "padding=" is missing, indexOf returns -1 and the index becomes 7, so whatever
            // text is there is parsed as padding.
            index = line.indexOf("padding=") + 8;
            String str = line.substring(index, line.indexOf(' ', index));
            String[] padStr = str.split(",", 4);
            if (padStr.length != 4) {
                throw new ArenaException("Invalid padding.", 0);
            }
            // The descriptor lists padding as up, right, down, left, and these values are
            // reordered into the argument order Insets.of expects.
            font.padding = Insets.of(Integer.parseInt(padStr[3]), Integer.parseInt(padStr[1]),
                    Integer.parseInt(padStr[0]), Integer.parseInt(padStr[2]));
            String[] lines;
            // Parse second line: sizes of the font.
            lines = StringUtils.splitWhitespace(reader.nextLine());
            if (lines == null || lines.length < 4 || !"common".equals(lines[0])) {
                throw new ArenaException("Invalid font - no \"common\" part or too short.", 0);
            }
            if (!lines[1].startsWith("lineHeight=")) {
                throw new ArenaException("Invalid font - no \"lineHeight=\".", 0);
            }
            font.lineHeight = Integer.parseInt(lines[1].substring(11));
            if (lines[2].startsWith("base=")) {
                font.baseline = Integer.parseInt(lines[2].substring(5));
            } else {
                Diagnostics.logWarnMessage("No font baseline defined.");
                // MIN_VALUE marks the baseline as not given, so it is derived from reference
                // glyphs after parsing.
                font.baseline = Integer.MIN_VALUE;
            }
            {
                int modIndex;
                // These keys are looked up in the info line, not the common line.
                modIndex = line.indexOf("charHeightCap=");
                if (modIndex >= 0) {
                    font.capHeight = Integer.parseInt(line.substring(modIndex + 14, StringUtils.indexOfCharFrom(line, ' ', modIndex)));
                } else {
                    // MIN_VALUE tells the code after parsing to derive this height from the
                    // glyphs.
                    font.capHeight = Integer.MIN_VALUE;
                }
                modIndex = line.indexOf("charHeightX=");
                if (modIndex >= 0) {
                    font.xHeight = Integer.parseInt(line.substring(modIndex + 12, StringUtils.indexOfCharFrom(line, ' ', modIndex)));
                } else {
                    font.xHeight = Integer.MIN_VALUE;
                }
                modIndex = line.indexOf("gridSize=");
                if (modIndex >= 0) {
                    font.gridSize = Integer.parseInt(line.substring(modIndex + 9, StringUtils.indexOfCharFrom(line, ' ', modIndex)));
                }
            }
            // Parse the char lines up to the kernings header.
            String next;
            while (true) {
                next = reader.nextLine();
                // A null line or the kernings header ends the char section. Lines that are neither
                // a char nor the header are ignored.
                if (next != null && !next.startsWith("kernings ")) {
                    if (next.startsWith("char ")) {
                        final SparseByteMap glyph = new SparseByteMap();
                        // parseFields stores only the values at even token indices. For "char
                        // id=65 x=3 ...", index 1 is "id", index 2 is 65, index 3 is "x" and index
                        // 4 is 3. That is why the fields are read at 2, 4, 6 and so on.
                        BitmapFont.parseFields(next, intArea);
                        // Store the glyph in its page.
                        int unicodeValue = intArea[2];
                        // Code points above 65535 are dropped, because the page table only covers
                        // the basic multilingual plane plus one extra page used by
                        // getGlyphExtended.
                        if (unicodeValue <= Character.MAX_VALUE) {
                            // A page holds 512 glyphs, so shifting right by 9 gives the page and
                            // the low nine bits the slot. For example, 'A' (65) is page 0, slot
                            // 65, and 0x4E2D is page 39, slot 45.
                            int pageIdx = unicodeValue >> 9;
                            SparseByteMap[][] pages = font.glyphPages;
                            SparseByteMap[] page = pages[pageIdx];
                            if (page == null) {
                                page = new SparseByteMap[1 << 9];
                                pages[pageIdx] = page;
                            }
                            page[unicodeValue & 0x1ff] = glyph;
                            glyph.maxX = (short) intArea[4];
                            glyph.maxY = (short) intArea[6];
                            glyph.minX = (short) intArea[8];
                            glyph.minY = (short) intArea[10];
                            glyph.flags = (byte) intArea[12];
                            glyph.style = (byte) intArea[14];
                            glyph.defaultValue = (short) intArea[16];
                        }
                    }
                } else {
                    break;
                }
            }
            // Parse any following kernings.
            while (true) {
                next = reader.nextLine();
                if (next != null && next.startsWith("kerning ")) {
                    BitmapFont.parseFields(next, intArea);
                    int glyphInternal = intArea[2];
                    int glyphPreset = intArea[4];
                    // Both code points must fit in a char; pairs outside the basic plane are
                    // dropped.
                    if (glyphInternal >= 0 && glyphInternal <= 0xFFFF && glyphPreset >= 0 && glyphPreset <= 0xFFFF) {
                        SparseByteMap glyph = font.getGlyph((char) glyphInternal);
                        if (glyph != null) {
                            // The kerning amount is stored in the first glyph's map, keyed by the
                            // second character.
                            glyph.set(glyphPreset, intArea[6]);
                        }
                    }
                } else {
                    break;
                }
            }
            // Determine the render mode from the info line.
            {
                int index2 = line.indexOf("genre=");
                if (index2 >= 0) {
                    index2 += 6;
                    // Only the first character after "genre=" is read. If it matches no RenderMode
                    // code, the mode stays null.
                    char given = line.charAt(index2);
                    RenderMode actual = null;
                    for (int i = 0; i < RenderMode.values().length; i++) {
                        if (given == RenderMode.values()[i].code) {
                            actual = RenderMode.values()[i];
                            break;
                        }
                    }
                    font.mode = actual;
                } else if (line.contains("type=")) {
                    index2 = line.indexOf("type=");
                    // The offset 6 skips "type=" and the opening quote, and the end quote is
                    // searched from just past it.
                    String type = line.substring(index2 + 6, line.indexOf("\"", index2 + 7));
                    if ("msdf".equalsIgnoreCase(type)) {
                        font.mode = RenderMode.SMOOTH_SDF_MULTI;
                    } else if ("sdf".equalsIgnoreCase(type)) {
                        font.mode = RenderMode.SMOOTH_SDF;
                    } else {
                        font.mode = RenderMode.SMOOTH;
                    }
                } else if (font.padding.left >= 2) {
                    font.mode = RenderMode.SMOOTH_SDF;
                } else if (line.contains("smooth=")) {
                    index2 = line.indexOf("smooth=");
                    // Only a single digit after "smooth=" is read. Zero means pixely; any other
                    // digit means smooth.
                    font.mode = Integer.parseInt(line.substring(index2 + 7, index2 + 8)) == 0 ? RenderMode.PIXELY : RenderMode.SMOOTH;
                } else if (line.contains("aa=")) {
                    index2 = line.indexOf("aa=");
                    font.mode = Integer.parseInt(line.substring(index2 + 3, index2 + 4)) == 0 ? RenderMode.PIXELY : RenderMode.SMOOTH;
                } else {
                    font.mode = RenderMode.SMOOTH;
                }
            }
            {
                // This runs after the chars are parsed, so the space glyph it copies from already
                // exists if the descriptor has one.
                final SparseByteMap spaceGlyph = font.getGlyph(' ');
                for (int i = 0; i < 256; i++) {
                    final SparseByteMap glyph = new SparseByteMap();
                    // This adds 256 synthetic glyphs, one per width value 0 to 255, each mapped to
                    // a character by widthToChar. Each one copies the space glyph's box, so it
                    // draws nothing, and its advance equals its index. Any parsed glyph in the
                    // same slot is overwritten.
                    char unicodeValue = AbstractFontRenderer.widthToChar(i);
                    int pageIdx = unicodeValue >> 9;
                    SparseByteMap[][] pages = font.glyphPages;
                    SparseByteMap[] page = pages[pageIdx];
                    if (page == null) {
                        page = new SparseByteMap[1 << 9];
                        pages[pageIdx] = page;
                    }
                    page[unicodeValue & 0x1ff] = glyph;
                    glyph.maxX = spaceGlyph != null ? spaceGlyph.maxX : 0;
                    glyph.maxY = spaceGlyph != null ? spaceGlyph.maxY : 0;
                    glyph.minX = spaceGlyph != null ? spaceGlyph.minX : 0;
                    glyph.minY = spaceGlyph != null ? spaceGlyph.minY : 0;
                    glyph.flags = (byte) 0;
                    glyph.style = (byte) 0;
                    // The advance is the width this slot stands for. For example, index 12 gives
                    // an advance of 12 pixels.
                    glyph.defaultValue = (short) i;
                }
            }
        } else if (content.charAt(0) == '{') {
            font = new BitmapFont();
            final JsonObject jsonRoot = GameBase.parseJson(content).asObject();
            final JsonObject jsonInfo = jsonRoot.get("info").asObject();
            // Face is read only so that a missing key fails the parse. Its value is
            // discarded.
            jsonInfo.get("face").asString();
            font.size = jsonInfo.get("size").asInt();
            final JsonArray jsonPadding = jsonInfo.get("padding").asArray();
            font.padding = Insets.of(
                    jsonPadding.get(3).asInt(),
                    jsonPadding.get(1).asInt(),
                    jsonPadding.get(0).asInt(),
                    jsonPadding.get(2).asInt());
            JsonObject jsonCommon = jsonRoot.get("common").asObject();
            font.lineHeight = jsonCommon.get("lineHeight").asInt();
            if (jsonCommon.has("base")) {
                font.baseline = jsonCommon.get("base").asInt();
            } else {
                Diagnostics.logWarnMessage("No font baseline defined.");
                font.baseline = Integer.MIN_VALUE;
            }
            // Computed from the glyphs further below.
            font.capHeight = Integer.MIN_VALUE;
            font.xHeight = Integer.MIN_VALUE;
            // Parse the chars.
            final JsonArray jsonCharacters = jsonRoot.get("chars").asArray();
            for (int i = 0; i < jsonCharacters.items.size; i++) {
                JsonObject jsonChar = jsonCharacters.get(i).asObject();
                final int unicodeValue = jsonChar.get("id").asInt();
                // Ids above 0xFFFF are skipped. Negative ids are not checked and would index a
                // negative page.
                if (unicodeValue <= 0xFFFF) {
                    final SparseByteMap glyph = new SparseByteMap();
                    // Store the glyph in its page.
                    int pageIdx = unicodeValue >> 9;
                    SparseByteMap[][] pages = font.glyphPages;
                    SparseByteMap[] page = pages[pageIdx];
                    if (page == null) {
                        page = new SparseByteMap[1 << 9];
                        pages[pageIdx] = page;
                    }
                    page[unicodeValue & 0x1ff] = glyph;
                    // The JSON fields are stored in the same slots the text parser fills at
                    // indices 4 to 16: x, y, width, height, xoffset, yoffset and xadvance, in that
                    // order.
                    glyph.maxX = jsonChar.get("x").asShort();
                    glyph.maxY = jsonChar.get("y").asShort();
                    glyph.minX = jsonChar.get("width").asShort();
                    glyph.minY = jsonChar.get("height").asShort();
                    glyph.flags = jsonChar.get("xoffset").asByte();
                    glyph.style = jsonChar.get("yoffset").asByte();
                    glyph.defaultValue = jsonChar.get("xadvance").asShort();
                }
            }
            // Parse any following kernings.
            final JsonArray jsonKernings = jsonRoot.get("kernings").asArray();
            for (int i = 0; i < jsonKernings.items.size; i++) {
                final JsonObject jsonKerning = jsonKernings.get(i).asObject();
                final int first = jsonKerning.get("first").asInt();
                final int second = jsonKerning.get("second").asInt();
                if (first >= 0 && first <= Character.MAX_VALUE && second >= 0 && second <= Character.MAX_VALUE) {
                    SparseByteMap glyph = font.getGlyph((char) first);
                    if (glyph != null) {
                        glyph.set(second, jsonKerning.get("amount").asByte());
                    }
                }
            }
            // Determine the render mode.
            if (jsonInfo.has("genre")) {
                char given = jsonInfo.get("genre").asChar();
                RenderMode actual = null;
                for (int i = 0; i < RenderMode.values().length; i++) {
                    if (given == RenderMode.values()[i].code) {
                        actual = RenderMode.values()[i];
                        break;
                    }
                }
                font.mode = actual;
            } else if (jsonRoot.has("distanceField")) {
                JsonObject jsonType = jsonRoot.get("distanceField").asObject();
                String type = jsonType.get("fieldType").asString();
                if ("msdf".equalsIgnoreCase(type)) {
                    font.mode = RenderMode.SMOOTH_SDF_MULTI;
                } else if ("sdf".equalsIgnoreCase(type)) {
                    font.mode = RenderMode.SMOOTH_SDF;
                } else {
                    font.mode = RenderMode.SMOOTH;
                }
            } else if (font.padding.left >= 2) {
                font.mode = RenderMode.SMOOTH_SDF;
            } else if (jsonInfo.has("smooth")) {
                font.mode = jsonInfo.get("smooth").asInt() == 0 ? RenderMode.PIXELY : RenderMode.SMOOTH;
            } else if (jsonInfo.has("aa")) {
                font.mode = jsonInfo.get("aa").asInt() == 0 ? RenderMode.PIXELY : RenderMode.SMOOTH;
            } else {
                font.mode = RenderMode.SMOOTH;
            }
            {
                final SparseByteMap spaceGlyph = font.getGlyph(' ');
                for (int i = 0; i < 256; i++) {
                    final SparseByteMap glyph = new SparseByteMap();
                    char unicodeValue = AbstractFontRenderer.widthToChar(i);
                    int pageIdx = unicodeValue >> 9;
                    SparseByteMap[][] pages = font.glyphPages;
                    SparseByteMap[] page = pages[pageIdx];
                    if (page == null) {
                        page = new SparseByteMap[1 << 9];
                        pages[pageIdx] = page;
                    }
                    page[unicodeValue & 0x1ff] = glyph;
                    glyph.maxX = spaceGlyph != null ? spaceGlyph.maxX : 0;
                    glyph.maxY = spaceGlyph != null ? spaceGlyph.maxY : 0;
                    glyph.minX = spaceGlyph != null ? spaceGlyph.minX : 0;
                    glyph.minY = spaceGlyph != null ? spaceGlyph.minY : 0;
                    glyph.flags = (byte) 0;
                    glyph.style = (byte) 0;
                    glyph.defaultValue = (short) i;
                }
            }
        } else {
            throw new ConfigError("Unknown font format (cannot parse).", null);
        }
        /* Fill in the metrics the descriptor did not provide, using reference glyphs:
        - the baseline,
        - the height of a capital letter,
        - the height of an x-letter (falls back to the capital height).
        */
        SparseByteMap templateGlyph;
        // Compute the baseline of the font.
        final int margin = font.padding.top;
        if (font.baseline == Integer.MIN_VALUE) {
            // The first reference glyph present fixes the baseline as its y-offset plus its
            // height, minus the top padding. For example, a yoffset of 4, a height of 20 and a top
            // padding of 2 give 22.
            for (int i = 0; i < 6; i++) {
                templateGlyph = font.getGlyph("MN7510".charAt(i));
                if (templateGlyph != null) {
                    font.baseline = templateGlyph.style
                            + templateGlyph.minY - margin;
                    break;
                }
            }
        }
        // Compute the capital height of the font.
        final int vertPadding = font.padding.bottom + font.padding.top;
        // If no reference letter exists, the capital height stays 0.
        if (font.capHeight == Integer.MIN_VALUE) {
            font.capHeight = 0;
            // The count 29 matches the length of the reference string. Changing the string means
            // changing this count too.
            for (int i = 0; i < 29; i++) {
                templateGlyph = font.getGlyph("MNBDCEFKAGHIJLOPQRSTUVWXYZ710".charAt(i));
                if (templateGlyph != null) {
                    font.capHeight = templateGlyph.minY - vertPadding;
                    break;
                }
            }
        }
        // Compute the x-height of the font.
        if (font.xHeight == Integer.MIN_VALUE) {
            for (int i = 0; i < 13; i++) {
                templateGlyph = font.getGlyph("xeaonsrcumvwz".charAt(i));
                if (templateGlyph != null) {
                    font.xHeight = templateGlyph.minY - vertPadding;
                    break;
                }
            }
            // If no lower-case reference exists, the x-height falls back to the capital height.
            if (font.xHeight == Integer.MIN_VALUE) {
                font.xHeight = font.capHeight;
            }
        }
        // minLeft: the smallest distance from the bottom of a drawn glyph to the baseline.
        // maxAdvance is very simple: take the maximum over all (valid) characters.
        font.minLeft = 0;
        font.maxAdvance = 0;
        // Every basic-plane code point is scanned, private-use glyphs excepted, so the synthetic
        // width glyphs are only counted if widthToChar places them outside the private-use area.
        for (int i = 0; i <= 0xffff; i++) {
            final char key = (char) i;
            // Skip private use glyphs.
            if (GameBase.isPrivateUseChar(key)) {
                continue;
            }
            final SparseByteMap glyph = font.getGlyph(key);
            if (glyph != null) {
                // Glyphs with no drawn area, such as spaces and the synthetic width glyphs, cannot
                // lower minLeft.
                if (glyph.minX > 0 && glyph.minY > 0) {
                    // Glyph actually contains graphics (not space).
                    font.minLeft = MathUtil.lowerOfTwoInt(font.minLeft,
                            font.baseline - (glyph.style + glyph.minY - margin));
                }
                if (glyph.defaultValue > font.maxAdvance) {
                    font.maxAdvance = glyph.defaultValue;
                }
            }
        }
        return font;
    }

    /**
     * Splits the line at spaces, tabs and equality signs and stores the numbers of the value tokens at their token
     * index in values. The input is not validated.
     */
    public static void parseFields(String text, final int[] values) {
        int fields = 0;
        int charStart = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '=') {
                // Empty tokens are skipped.
                if (i > charStart) {
                    // Token 0 is the record tag and odd tokens are keys, so only values at even
                    // indices above 0 are written. The values array must be longer than the
                    // highest index used.
                    if (fields > 0 && (fields & 1) == 0) {
                        values[fields] = BitmapFont.parseNumber(text, charStart, i);
                    }
                    fields++;
                }
                charStart = i + 1;
            }
        }
        // The last token has no separator after it, so it is handled after the loop.
        if (length > charStart && fields > 0 && (fields & 1) == 0) {
            values[fields] = BitmapFont.parseNumber(text, charStart, text.length());
        }
    }

    /** Parses a decimal integer with an optional minus sign from the given range of the entry. */
    public static int parseNumber(String entry, int from, int upTo) {
        boolean negate = false;
        int result = 0;
        int subValue;
        while (from < upTo) {
            char current = entry.charAt(from);
            // A minus sign anywhere in the range negates the whole result. Overflow is not
            // checked.
            if (current == '-') {
                negate = true;
            } else if (current >= '0' && current <= '9') {
                subValue = current - '0';
                result = result * 10 + subValue;
            } else {
                throw new ArenaException("Illegal character during parsing: " + current + " (" + entry + ")", 0);
            }
            from++;
        }
        if (negate) {
            result = -result;
        }
        return result;
    }

    /** Retrieves the glyph for the given character, or {@code null} if it is not found. */
    public SparseByteMap getGlyph(char key) {
        SparseByteMap[] page = glyphPages[key >> 9];
        if (page != null) {
            return page[key & 0x1ff];
        } else {
            return null;
        }
    }

    /**
     * Retrieves the glyph stored at the given character plus 0x10000, or else the glyph for the character itself, or
     * {@code null} if neither is found.
     */
    public SparseByteMap getGlyphExtended(char key) {
        // Extended glyphs sit 0x10000 above their character. Only the single page after the basic
        // plane exists, so keys from 0x200 up fall outside the table and use the plain glyph.
        int index = key + 0x10000;
        int pageIdx = index >> 9;
        SparseByteMap[][] pages = glyphPages;
        if (pageIdx < pages.length) {
            SparseByteMap[] page = pages[pageIdx];
            if (page != null) {
                SparseByteMap glyph = page[index & 0x1ff];
                if (glyph != null) {
                    return glyph;
                } else {
                    return getGlyph(key);
                }
            } else {
                return getGlyph(key);
            }
        } else {
            return getGlyph(key);
        }
    }

    /** Gives all ten digits the advance of the widest one. */
    public void equalizeDigitWidths() {
        // Compute the width of all ten digits.
        SparseByteMap glyph;
        // Missing digits are skipped. If no digit exists, maxWidth stays 0 and nothing is changed.
        short maxWidth = 0;
        for (int i = 0; i < "0123456789".length(); i++) {
            glyph = this.getGlyph("0123456789".charAt(i));
            if (glyph != null && glyph.defaultValue > maxWidth) {
                maxWidth = glyph.defaultValue;
            }
        }
        // Assign glyphs of this maxWidth.
        for (int i = 0; i < "0123456789".length(); i++) {
            glyph = this.getGlyph("0123456789".charAt(i));
            if (glyph != null) {
                // Adjust the offset for the new advance.
                glyph.flags = (byte) ((maxWidth - glyph.defaultValue) / 2 + glyph.flags);
                glyph.defaultValue = maxWidth;
                // Drop the cached values.
                glyph.values = null;
            }
        }
    }
}
