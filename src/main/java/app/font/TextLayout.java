/*
 * Measures, wraps, hit-tests and draws styled, bidirectional text with one bitmap font into one
 * render target. The measuring and layout methods convert their CharSequence with
 * sequenceConverter and run it through bidiCache. Widths are glyph advances plus pair adjustments
 * taken from the previous glyph. layoutText is the shared engine: it wraps text into lines with
 * findLineEnd and findBreakPoint, places each line by alignment, and hands it to layoutRun, which
 * recurses over bidi levels. The RenderPhase decides whether a pass hit-tests a point, locates a
 * character index or draws, and drawWith sets the scale fields and crop bounds before issuing its
 * drawing passes.
 */
package app.font;

import app.text.BidiProcessor;
import app.text.BidiSequence;
import app.text.SegmentSequence;
import app.text.TextDirection;
import app.board.BoardSolver;
import app.avatar.TaskCallback;
import app.async.AsyncCallback;
import app.backend.BackendRegistry;
import app.config.ConfigReport;
import app.error2.ArenaException;
import app.ui13.GameBase;
import app.geometry.Insets;
import gl.GlTexture;
import gl.GlThread;
import gradient.ConstantValue;
import gradient.ValueMapper;
import app.i18n.ActiveBundle;
import app.i18n.CombiningMarks;
import app.i18n.Localizer;
import locale.AppLocale;
import app.pixel.Canvas;
import app.boot.LoadCallback;
import app.crash.Diagnostics;
import app.graphics.BatchApi;
import app.graphics.PixmapFilter;
import sched.Schedulers;
import text.markup.StringUtils;
import text.markup2.Style;
import app.asset.Holder;
import app.asset.Loader;
import app.scale.ScaleConfig;
import app.math.MathUtil;
import app.vfs.VfsDirectory;

public final class TextLayout extends AbstractFontWrapper {
    /**
     * Source of glyphs and font metrics (lineHeight, capHeight, maxAdvance, padding, baseline,
     * gridSize, mode) read by every measuring and drawing step.
     */
    public BitmapFont config;
    /**
     * Texture handed to the batch's texture draws; run, pause and release are forwarded to it.
     */
    public ScaleConfig renderTarget;
    /**
     * Reused wrapper that layoutText puts around a non-null color and drawWith fills with crop
     * bounds, so one instance serves every pass of a draw.
     */
    public final CropBoundsWrapper tempEffect = new CropBoundsWrapper();
    /**
     * Set by drawWith on every call; when true, layoutRun positions glyphs with pixelScale or
     * snappedScale and the batch's snapY instead of the raw glyph offsets.
     */
    public boolean scaled;
    /**
     * Ratio between the cap height rounded to whole pixels at the current zoom and its exact
     * scaled value; written only in drawWith, and only when scaled becomes true.
     */
    public double pixelScale;
    /**
     * pixelScale rounded to a multiple of 1/gridSize; layoutRun uses it for glyphs whose top lies
     * below the cap-height limit.
     */
    public double snappedScale;
    /**
     * Single result object that measureLines and measureWrapped overwrite and return, so a caller
     * must read width, height and lines before the next measurement on this layout.
     */
    public final ScreenWidthLimiter lineMetrics = new ScreenWidthLimiter();
    /**
     * Turns each incoming CharSequence into the SegmentSequence that the measuring and layout
     * methods work on.
     */
    public final BackendRegistry sequenceConverter = new BackendRegistry(9);
    /**
     * Produces the BidiSequence (characters, styles, embedding levels and directions) that all
     * measuring and layout loops index into.
     */
    public final BidiProcessor bidiCache = BidiProcessor.create(1024, true);

    /**
     * Keeps both references as given; nothing is measured or loaded here, and copy() builds
     * another layout over the same font and target.
     */
    public TextLayout(BitmapFont config, ScaleConfig renderTarget) {
        this.config = config;
        this.renderTarget = renderTarget;
    }

    /**
     * Scans forward from i and returns the index of the first newline, or the text length when
     * none follows. For "ab\ncd", i = 0 gives 2 and i = 3 gives 5; an i already at or past the
     * length returns the length unchanged.
     */
    public static int findLineEnd(SegmentSequence text, int i) {
        int length = text.length();
        for (; i < length; i++) {
            if (text.charAt(i) == '\n')
                return i;
        }
        return length;
    }

    /**
     * Returns the result Holder at once, created with null content; only the LoadCallback receives
     * it, together with the content, the directory and the app's active task. The load itself is
     * submitted to Loader on the default scheduler, so callers must not expect the holder to be
     * filled when this returns.
     */
    public static Holder buildLayout(AsyncCallback content, VfsDirectory directory) {
        // the font's image goes into the gui's default atlas
        app.atlas.SoundGroup glThread = ConfigReport.getApp().activeTask;
        Holder result = new Holder(null);
        LoadCallback callback = new LoadCallback(content, directory, glThread, result, 1);
        Loader.submit(new TaskCallback(new Holder(null), callback, 8), directory, Schedulers.DEFAULT);
        return result;
    }

    /**
     * run, pause and release do nothing but forward to renderTarget.
     */
    @Override
    public final void run() {
        renderTarget.run();
    }

    @Override
    public final int measureAdvance(CharSequence s) {
        // The text height (its lines' advance, as the widgets measure their heights with it) is
        // lineHeight times the number of newline-separated lines, so it is at least one line even
        // for empty text.
        return measureLines(sequenceConverter.toMessage(s)).height;
    }

    /**
     * Walks the string from its last character and stops at the first one supportsChar rejects; an
     * empty string reports true.
     */
    @Override
    public final boolean containsText(String s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (!supportsChar(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * True when the font can write the name of every language that the translations offer, each
     * in its own language, as the language list shows them.
     */
    public final boolean isComplete() {
        Localizer bundle = ActiveBundle.current;
        for (int i = 0; i < bundle.localeCount(); i++) {
            AppLocale language = bundle.localeAt(i);
            // Locales the bundle returns as null are skipped, and a bundle with no locales makes
            // the font count as complete.
            if (language != null && !containsText(language.getDisplayName(language)))
                return false;
        }
        return true;
    }

    /**
     * The boolean argument is not used; the width is the glyph's defaultValue advance with no pair
     * adjustment, and a character without a glyph measures 0.
     */
    @Override
    public final int charWidth(boolean b, char c) {
        SparseByteMap glyph = config.getGlyph(c);
        if (glyph == null)
            return 0;
        else {
            return glyph.defaultValue;
        }
    }

    @Override
    public final void pause() {
        renderTarget.pause();
    }

    /**
     * Releases the render target; the layout can't draw afterwards.
     */
    public final void release() {
        renderTarget.release();
    }

    @Override
    public final float getEmSize() {
        return config.capHeight;
    }

    @Override
    public final int indexAt(int width, CharSequence c) {
        SegmentSequence message = sequenceConverter.toMessage(c);
        if (width < 0)
            width = 0;
        ScreenWidthLimiter metrics = measureLines(message);
        int lines = metrics.lines;
        if (lines > 1) {

            int area = metrics.width * metrics.height;
            return (config.lineHeight * 10 * lines + area) / (width == 0 ? 1 : width);
        } else {
            return metrics.width;
        }
    }

    /**
     * Characters below U+0020 and from U+FFF0 up are reported as supported without a lookup;
     * everything in between needs a glyph in the font.
     */
    @Override
    public final boolean supportsChar(char c) {
        if (c > '\u001f' && c < '\uFFF0')
            return config.getGlyph(c) != null;
        else
            return true;
    }

    /**
     * With wrap the result is findBreakPoint's signed line length, negative for a forced mid-word
     * break; without it, fitCharCount's plain count of characters from start that fit in maxWidth.
     */
    @Override
    public final int fitRange(CharSequence s, int start, int end, int maxWidth, boolean wrap) {
        SegmentSequence message = sequenceConverter.toMessage(s);
        BidiSequence bidiSequence = bidiCache.analyzeText(message, null);
        if (wrap)
            return findBreakPoint(bidiSequence, start, end, maxWidth);
        else
            return fitCharCount(bidiSequence, start, end, maxWidth);
    }

    /**
     * A worst-case width: the font's widest advance times the count, with the count capped at
     * 32767; maxAdvance 8 and a count of 40000 give 8 * 32767 = 262136.
     */
    @Override
    public final int glyphWidth(int count) {
        int charWidth = config.maxAdvance;
        int[] table = MathUtil.TABLE;
        return charWidth * (count > 32767 ? 32767 : count);
    }

    @Override
    public final int lineHeight() {
        return config.lineHeight;
    }

    @Override
    public final int measureText(CharSequence s) {
        return measureLines(sequenceConverter.toMessage(s)).width;
    }

    /**
     * Splits only at newlines, with no wrapping, and keeps the widest line. A trailing newline
     * adds no line: "ab\n" counts 1 line, while "a\n\nb" counts 3, the empty middle one measuring
     * 0. The height is lineHeight times the line count.
     */
    public final ScreenWidthLimiter measureLines(SegmentSequence text) {
        int length = text.length();
        int lines = 0;
        int i = 0;
        int maxWidth = 0;
        while (i < length) {
            int lineEnd = findLineEnd(text, i);
            if (lineEnd == -1 || lineEnd > length)
                lineEnd = length;
            int lineWidth = measureRange(text, i, lineEnd);
            int[] table = MathUtil.TABLE;
            if (maxWidth < lineWidth)
                maxWidth = lineWidth;
            i = lineEnd + 1;
            lines++;
        }
        // Empty text still reports one line, so its height is one lineHeight and its width 0.
        if (lines == 0) {
            lines = 1;
        }
        lineMetrics.width = maxWidth;
        lineMetrics.height = config.lineHeight * lines;
        lineMetrics.lines = lines;
        return lineMetrics;
    }

    /**
     * Finds where character position index, counted in half-glyph steps, lands in text wrapped to
     * width; the pen coordinates end up in location.step and location.cursor instead of being
     * returned.
     */
    @Override
    public final void layoutInto(BoardSolver location, int index, CharSequence c, int width, int height,
            Alignment hAlign, Alignment vAlign) {
        layoutText(RenderPhase.SEARCH_LOCATION, -1, -1, location, index, null, c, null, hAlign, vAlign, 0, 0, width,
                height);
    }

    /**
     * Same result shape as measureLines, but every newline-separated line is further broken with
     * findBreakPoint at width, so the line count includes wrapped lines.
     */
    public final ScreenWidthLimiter measureWrapped(SegmentSequence text, int width) {
        int length = text.length();
        int lines = 0;
        int start = 0;
        int maxWidth = 0;
        while (start < length) {
            int lineEnd = findLineEnd(text, start);
            int end = findBreakPoint(text, start, lineEnd, width);
            int[] table = MathUtil.TABLE;
            // findBreakPoint returns a length relative to start, negative for a forced break; only
            // its magnitude matters here, so it is made positive and then turned into an absolute
            // end index.
            if (end < 0)
                end = -end;
            end += start;
            int lineWidth = measureRange(text, start, end);
            if (maxWidth < lineWidth)
                maxWidth = lineWidth;
            // One separator right after the break is consumed when TextDirection.isSpaceChar
            // accepts it, so the next line does not start with it; it is not counted in this
            // line's width either.
            if (end < length && TextDirection.isSpaceChar(text.charAt(end)))
                end++;
            start = end;
            lines++;
        }
        if (lines == 0) {
            lines = 1;
        }
        lineMetrics.width = maxWidth;
        lineMetrics.height = config.lineHeight * lines;
        lineMetrics.lines = lines;
        return lineMetrics;
    }

    /**
     * Sums the advances of positions i up to end, using the extended glyph lookup for
     * monospace-styled characters. A character without a glyph adds nothing and leaves the
     * previous glyph in place, so the pair adjustment bridges over it.
     */
    public final int measureRange(SegmentSequence c, int i, int end) {
        SegmentSequence message = sequenceConverter.toMessage(c);
        BidiProcessor processor = bidiCache;
        SparseByteMap prevGlyph = null;
        BidiSequence bidiSequence = processor.analyzeText(message, null);
        int width = 0;

        for (; i < end; i++) {
            char ch = bidiSequence.charAt(i);
            Style style = bidiSequence.styleAt(i);
            SparseByteMap glyph;
            if (style != null && style.isMonospace()) {
                glyph = config.getGlyphExtended(ch);
            } else {
                glyph = config.getGlyph(ch);
            }
            if (glyph != null) {
                // The previous glyph's map, looked up by the current character, supplies the pair
                // adjustment: advances 6 and 7 with an adjustment of -1 between them measure 12.
                if (prevGlyph != null) {
                    width += prevGlyph.get(ch);
                }
                width += glyph.defaultValue;
                prevGlyph = glyph;
            }
        }

        return width;
    }

    /**
     * Counts how many characters from i fit within maxWidth, stopping at the first one whose
     * addition exceeds it; advances of 5, 5 and 5 with maxWidth 12 give 2, since the third would
     * reach 15. A result of 0 means not even the first character fits.
     */
    public final int fitCharCount(SegmentSequence c, int i, int end, int maxWidth) {
        SegmentSequence message = sequenceConverter.toMessage(c);
        BidiProcessor processor = bidiCache;
        SparseByteMap prevGlyph = null;
        BidiSequence bidiSequence = processor.analyzeText(message, null);
        int width = 0;

        int pos;
        for (pos = i; pos < end; pos++) {
            char ch = bidiSequence.charAt(pos);
            Style style = bidiSequence.styleAt(pos);
            SparseByteMap glyph;
            if (style != null && style.isMonospace()) {
                glyph = config.getGlyphExtended(ch);
            } else {
                glyph = config.getGlyph(ch);
            }
            if (glyph != null) {
                width += glyph.defaultValue;
                if (prevGlyph != null) {
                    width += prevGlyph.get(ch);
                }
            }
            // A width exactly equal to maxWidth still fits; only going past it stops the loop,
            // before prevGlyph is updated.
            if (width > maxWidth)
                break;
            // Assigned even when the lookup failed, so a character without a glyph drops the pair
            // adjustment for the one after it.
            prevGlyph = glyph;
        }

        return pos - i;
    }

    // Returns the line length; negative when no break position was found
    public final int findBreakPoint(SegmentSequence c, int i, int end, int maxWidth) {
        // breakPos is the absolute index of the first character that does not fit, never beyond
        // the next newline; when everything up to end fits, the method returns end - i unchanged.
        int breakPos = fitCharCount(c, i, Math.min(end, findLineEnd(c, i)), maxWidth) + i;
        if (breakPos < end) {
            int pos;
            // Walks back from breakPos to the nearest space after i; breaking there keeps the
            // space out of this line, and callers skip it before starting the next line.
            for (pos = breakPos; pos > i && !TextDirection.isSpaceChar(c.charAt(pos)); pos--)
                ;
            if (pos == i) {
                // CJK text may break between any two characters
                for (pos = breakPos; pos > i; pos--) {
                    char ch = c.charAt(pos);
                    TextDirection ltr = TextDirection.L2R;
                    // Without a space, the first character back from breakPos in the range U+3000
                    // to U+FAFF becomes the break and starts the next line; U+3001 and U+3002 are
                    // excluded, so this rule never moves them to the start of a line.
                    if (ch >= '\u3000' && ch <= '\ufaff' && ch != '\u3002' && ch != '\u3001')
                        break;
                }
            }
            // No break point was found. If some characters fit, the line is cut mid-word and the
            // length is returned negative: i = 4 with 6 fitting characters gives breakPos -10 and
            // a result of -6. If none fit, one character is still taken (length 1 when it is a
            // space, -1 otherwise), so wrapping always advances.
            if (pos == i) {
                if (pos != breakPos)
                    breakPos = -breakPos;
                else if (TextDirection.isSpaceChar(c.charAt(i)))
                    breakPos = i + 1;
                else
                    breakPos = -(i + 1);
            } else {
                breakPos = pos;
            }
        }
        if (breakPos >= 0)
            return breakPos - i;
        else
            return breakPos + i;
    }

    /**
     * Returns the position under point (x, y) in the layout's half-step units; no location object
     * and no batch are involved.
     */
    @Override
    public final int hitTest(int x, int y, CharSequence c, int width, int height, Alignment hAlign,
            Alignment vAlign) {
        return layoutText(RenderPhase.SEARCH_POSITION, x, y, null, -1, null, c, null, hAlign, vAlign, 0, 0, width,
                height);
    }

    // Character positions are counted in half-glyph steps (2 * index, +1 for the trailing half)
    public final int layoutText(RenderPhase phase, int x, int y, BoardSolver location, int index, BatchApi b,
            CharSequence c, ValueMapper color,
            Alignment hAlign, Alignment vAlign, int left, int top, int width, int height) {
        ValueMapper effect = color;
        // The color is wrapped in the shared tempEffect. Its crop bounds are set by drawWith() before
        // each render call, so a nested or concurrent layout would replace the delegate.
        if (color != null) {
            CropBoundsWrapper wrapper = tempEffect;
            wrapper.delegate = color;
            effect = wrapper;
        }
        SegmentSequence message = sequenceConverter.toMessage(c);
        BidiSequence bidiText = bidiCache.analyzeText(message, null);
        // The base direction decides how the four relative alignments are mirrored and where each
        // line's pen starts: left-to-right lines start at their left edge, others at their right
        // edge and move leftward.
        TextDirection direction = bidiText.getBaseDirection();
        Alignment align;
        // hAlign ordinals 0 to 3 map to four fixed alignment constants, with each pair swapped
        // when the base direction is not L2R, so one request mirrors in right-to-left text; any
        // other value passes through. The line switch below handles only ordinals 4 to 9 and
        // throws for the rest.
        if (direction == TextDirection.L2R) {
            switch (hAlign.ordinal()) {
                case 0:
                    align = Alignment.POPULAR;
                    break;
                case 1:
                    align = Alignment.POPULAR_OPPOSITE;
                    break;
                case 2:
                    align = Alignment.POPFILL;
                    break;
                case 3:
                    align = Alignment.POPFILL_OPPOSITE;
                    break;
                default:
                    align = hAlign;
                    break;
            }
        } else {
            switch (hAlign.ordinal()) {
                case 0:
                    align = Alignment.POPULAR_OPPOSITE;
                    break;
                case 1:
                    align = Alignment.POPULAR;
                    break;
                case 2:
                    align = Alignment.POPFILL_OPPOSITE;
                    break;
                case 3:
                    align = Alignment.POPFILL;
                    break;
                default:
                    align = hAlign;
                    break;
            }
        }

        int lineHeight = config.lineHeight;
        int length = bidiText.length();
        // Even ordinals 0 to 8 keep the top edge; odd ordinals 1 to 7 push the text to the bottom
        // and 9 centres it, both using the wrapped height. With height 100 and three lines of 12,
        // bottom alignment adds 64 to top and centring adds 32; an unknown value is only logged.
        switch (vAlign.ordinal()) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                top += height - measureWrapped(bidiText, width).height;
                break;
            case 9:
                top = (height - measureWrapped(bidiText, width).height) / 2 + top;
                break;
            default:
                Diagnostics.logDebug("Font flow not known: " + vAlign);
                break;
        }
        // For the hit-test phase (ordinal 0) a point above the text maps to position 0, and x is
        // clamped into the box so a point beside a line resolves to a character at its edge.
        if (phase.ordinal() == 0) {
            if (y < top)
                return 0;
            if (x < left) {
                x = left;
            } else if (x > left + width - 1) {
                x = left + width - 1;
            }
        }

        int lineStart = 0;
        while (lineStart < length) {
            // Each line is bounded by the next newline and wrapped at width; a negative (forced)
            // length is made positive, and lineEnd becomes an absolute index.
            int lineEnd = findBreakPoint(bidiText, lineStart, findLineEnd(bidiText, lineStart), width);
            int[] table = MathUtil.TABLE;
            if (lineEnd < 0)
                lineEnd = -lineEnd;
            lineEnd += lineStart;
            int offsetX;
            boolean justify;
            // offsetX is where the pen starts relative to left. Ordinals 4 and 5 anchor to one
            // side or the other; 6 and 7 justify every line but the last, which falls back to 4 or
            // 5; 8 justifies every line; 9 centres. For right-to-left text the pen starts at the
            // line's right end because glyphs are placed leftward from it.
            switch (align.ordinal()) {
                case 4:
                    if (direction == TextDirection.L2R)
                        offsetX = 0;
                    else
                        offsetX = measureRange(bidiText, lineStart, lineEnd);
                    justify = false;
                    break;
                case 5:
                    if (direction == TextDirection.L2R)
                        offsetX = width - measureRange(bidiText, lineStart, lineEnd);
                    else
                        offsetX = width;
                    justify = false;
                    break;
                case 6:
                    if (lineEnd < length) {
                        offsetX = direction == TextDirection.L2R ? 0 : width;
                        justify = true;
                        break;
                    }
                    if (direction == TextDirection.L2R)
                        offsetX = 0;
                    else
                        offsetX = measureRange(bidiText, lineStart, lineEnd);
                    justify = false;
                    break;
                case 7:
                    if (lineEnd < length) {
                        offsetX = direction == TextDirection.L2R ? 0 : width;
                        justify = true;
                        break;
                    }
                    if (direction == TextDirection.L2R)
                        offsetX = width - measureRange(bidiText, lineStart, lineEnd);
                    else
                        offsetX = width;
                    justify = false;
                    break;
                case 8:
                    offsetX = direction == TextDirection.L2R ? 0 : width;
                    justify = true;
                    break;
                case 9: {
                    // With width 100 and a 40-wide line, left-to-right text starts at 30 and
                    // right-to-left text at 70, its right edge.
                    int lineWidth = measureRange(bidiText, lineStart, lineEnd);
                    if (direction == TextDirection.L2R)
                        offsetX = (width - lineWidth) / 2;
                    else
                        offsetX = (lineWidth + width) / 2;
                    justify = false;
                    break;
                }
                default:
                    throw new ArenaException("Font flow not implemented: " + align, 0);
            }
            int extraWidth;
            int spaces;
            // Only literal ' ' characters receive extra space, and extraWidth is whatever the box
            // width leaves after the line's measured width; layoutRun hands it out space by space.
            if (justify) {
                String defaultText = StringUtils.EMPTY;
                spaces = 0;
                for (int pos = lineStart; pos < lineEnd; pos++) {
                    if (bidiText.charAt(pos) == ' ')
                        spaces++;
                }

                extraWidth = width - measureRange(bidiText, lineStart, lineEnd);
            } else {
                extraWidth = 0;
                spaces = 0;
            }
            int ordinal = phase.ordinal();
            // Phases other than 0 and 1 draw: the whole line is laid out and the loop moves on to
            // the next one.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    int lineX = left + offsetX;
                    layoutRun(phase, x, location, index, b, lineX, top, spaces, extraWidth, bidiText, direction, 0,
                            effect, lineStart, lineEnd);
                    // When a break falls between two characters whose styles share the same
                    // background, that background is extended from the end of the text to the box
                    // width with the block glyph U+25A0, so it continues to the edge at the break.
                    // Only the POPULAR alignment gets this.
                    if (align == Alignment.POPULAR && bidiText.length() >= 2 && lineEnd >= 1
                            && lineEnd < bidiText.length()) {
                        Style before = bidiText.styleAt(lineEnd - 1);
                        Style after = bidiText.styleAt(lineEnd);
                        if (before != null && before.hasBackground() && after != null && after.hasBackground()
                                && before.getBackground() == after.getBackground()) {
                            int lineWidth = measureRange(bidiText, lineStart, lineEnd);
                            // The source coordinates point at the middle of the block glyph (its
                            // maxX and maxY plus half its minX and minY) with a 2 by 2 extent,
                            // stretched over the remaining width and one line height.
                            SparseByteMap block = config.getGlyph('\u25A0');
                            // extend the background to the end of the line
                            if (block != null)
                                b.drawTextureColored(renderTarget, lineX + lineWidth, top, width - lineWidth, lineHeight,
                                        block.maxX + (block.minX >> 1) - 1, block.maxY + (block.minY >> 1) - 1,
                                        2.0F, 2.0F, before.getBackground());
                        }
                    }
                    lineStart = lineEnd;
                } else {
                    // Location phase: positions up to lineEnd * 2 belong to this line, including
                    // the trailing half of its last character, so the search stops here and
                    // layoutRun writes the coordinates.
                    if (index <= lineEnd * 2) {
                        layoutRun(phase, x, location, index, b, left + offsetX, top, spaces, extraWidth, bidiText,
                                direction, 0, effect, lineStart, lineEnd);
                        return -1;
                    }
                    lineStart = lineEnd;
                }
            } else {
                // Hit-test phase: lineStart is advanced first, so runStart keeps this line's
                // start; a y within this line's height returns layoutRun's position, otherwise the
                // search moves to the next line.
                int runStart = lineStart;
                lineStart = lineEnd;
                if (y < top + lineHeight) {
                    return layoutRun(phase, x, location, index, b, left + offsetX, top, spaces, extraWidth,
                            bidiText, direction, 0, effect, runStart, lineStart);
                }
            }
            // A separator left at a break is skipped before the next line, as measureWrapped does,
            // so vertical alignment and layout count the same lines.
            if (lineStart < length && TextDirection.isSpaceChar(bidiText.charAt(lineStart)))
                lineStart++;
            top += lineHeight;
        }

        // Reaching here means drawing finished, or the searched index or point lies past the last
        // line.
        int ordinal = phase.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return -1;
            }
            // An index beyond the text gets the pen position of an empty line under the last one:
            // left for ordinals 4, 6 and 8, width for 5 and 7, and width / 2 for 9, with cursor at
            // the top of that line.
            int alignOrdinal = align.ordinal();
            if (alignOrdinal != 4 && alignOrdinal != 6 && alignOrdinal != 8) {
                if (alignOrdinal != 5 && alignOrdinal != 7) {
                    if (alignOrdinal != 9) {
                        throw new ArenaException("Font flow not implemented: " + align, 0);
                    }
                    location.step = width / 2;
                } else {
                    location.step = width;
                }
            } else {
                location.step = left;
            }
            location.cursor = top;
            return -1;
        }
        // A point below every line maps to the position after the last character.
        return bidiText.length() * 2;
    }

    /**
     * The copy shares config and renderTarget but gets its own metrics, wrapper, converter, bidi
     * processor and scale state.
     */
    @Override
    public final FontMetrics copy() {
        return new TextLayout(config, renderTarget);
    }

    /**
     * Lays out positions start to end at one bidi level, moving penX by each glyph's advance and
     * pair adjustment, leftward when direction is not L2R. A deeper-level stretch is measured,
     * recursed into with its own direction and then stepped over by its width; a lower level ends
     * the run. Only the hit-test phase returns a position; the location phase writes location.step
     * and location.cursor, and drawing returns -1.
     */
    public final int layoutRun(RenderPhase phase, int x, BoardSolver location, int index, BatchApi b, int penX,
            int penY, int spaces, int extraWidth, BidiSequence bidiText, TextDirection direction,
            int level, ValueMapper color, int start, int end) {
        SparseByteMap prevGlyph = null;
        int next;
        for (; start < end; start = next) {
            int charLevel = bidiText.getLevelAt(start);
            // A lower level belongs to the enclosing run, so control returns to the caller that
            // handles that level.
            if (charLevel < level) {
                break;
            }

            if (charLevel > level) {
                // nested run with another direction
                TextDirection runDirection = bidiText.getDirectionAt(start);
                int runLevel = bidiText.getLevelAt(start);
                int runLength = 1;
                // Extends the nested run over every following position at its level or deeper, so
                // deeper embeddings are handled inside the recursive call.
                for (int pos = start + 1; pos < end && bidiText.getLevelAt(pos) >= runLevel; pos++) {
                    runLength++;
                }
                next = runLength + start;
                int runWidth = measureRange(bidiText, start, next);
                int shift;
                // The nested run is placed as a block: a left-to-right run inside right-to-left
                // text starts runWidth left of the pen, and a right-to-left run inside
                // left-to-right text starts runWidth to the right, because it is drawn leftward
                // from its right edge.
                if (direction == runDirection) {
                    shift = 0;
                } else if (runDirection == TextDirection.L2R) {
                    shift = -runWidth;
                } else {
                    shift = runWidth;
                }
                int ordinal = phase.ordinal();
                search: {
                    // Hit test: recurse only when x falls inside the run's span, which lies right
                    // of its start for L2R runs and left of it for R2L runs; otherwise the run is
                    // stepped over. An exception inside is logged and answered with the run's
                    // first position.
                    if (ordinal == 0) {
                        hit: {
                            if (runDirection == TextDirection.L2R) {
                                int runX = penX + shift;
                                if (x >= runX && x <= runX + runWidth) {
                                    break hit;
                                }
                            }
                            if (runDirection != TextDirection.R2L) {
                                break search;
                            }
                            int runX = penX + shift;
                            if (x > runX || x < runX - runWidth) {
                                break search;
                            }
                        }
                        try {
                            return layoutRun(phase, x, location, index, b, penX + shift, penY, spaces, extraWidth,
                                    bidiText, runDirection, runLevel, color, start, next);
                        } catch (Exception e) {
                            Diagnostics.logSevere("Error finding position.", e);
                            return start * 2;
                        }
                    }
                    // Drawing always recurses; the location phase recurses only when the index
                    // lies within this run's half-step range, and then returns that result
                    // directly.
                    if (ordinal != 1) {
                        layoutRun(phase, x, location, index, b, shift + penX, penY, spaces, extraWidth, bidiText,
                                runDirection, runLevel, color, start, next);
                    } else if (index < next * 2) {
                        return layoutRun(phase, x, location, index, b, penX + shift, penY, spaces, extraWidth,
                                bidiText, runDirection, runLevel, color, start, next);
                    }
                }
                // The pen moves past the whole nested run in the outer direction, whatever the
                // recursion did.
                penX += direction == TextDirection.L2R ? runWidth : -runWidth;
            } else {
                char charCode = bidiText.charAt(start);
                Style style = bidiText.styleAt(start);
                SparseByteMap currentGlyph;
                if (style != null && style.isMonospace()) {
                    currentGlyph = config.getGlyphExtended(charCode);
                } else {
                    currentGlyph = config.getGlyph(charCode);
                }

                // A character without a glyph is skipped with no advance, and prevGlyph keeps the
                // last glyph found.
                if (currentGlyph != null) {
                    TextDirection ltr = TextDirection.L2R;
                    // Right-to-left glyphs are placed by first moving the pen left by the pair
                    // adjustment and the advance, so penX is the glyph's left edge in both
                    // directions while it is drawn.
                    if (direction == ltr) {
                        if (prevGlyph != null) {
                            penX = prevGlyph.get(charCode) + penX;
                        }
                    } else {
                        penX = (prevGlyph != null ? penX - prevGlyph.get(charCode) : penX)
                                - currentGlyph.defaultValue;
                    }
                    int ordinal = phase.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            int drawX;
                            // Combining marks are pulled back over the preceding glyph: with a
                            // flags offset of 1, minX 9 and side padding of 1 and 1, drawX is penX
                            // - 1 - 4 - 2, that is penX - 7.
                            if (CombiningMarks.MARKS.contains(charCode)) {
                                int markX = penX - currentGlyph.flags;
                                short markWidth = currentGlyph.minX;
                                Insets padding = config.padding;
                                drawX = markX - (markWidth - padding.left - padding.right + 1) / 2 - 2;
                            } else {
                                drawX = penX;
                            }
                            Style charStyle = bidiText.styleAt(start);
                            float glyphHeight;
                            float glyphY;
                            // With scaling, the distance from the baseline to the glyph's top is
                            // scaled and subtracted from a baseline snapped by the batch; glyphs
                            // whose distance reaches capHeight - 2 use pixelScale, the rest
                            // snappedScale. Unscaled glyphs are offset by their style value alone.
                            if (scaled) {
                                BitmapFont font = config;
                                int padTop = font.padding.top;
                                double baseline = font.baseline;
                                byte offsetY = currentGlyph.style;
                                double topOffset = padTop;
                                int limit = font.capHeight - 2;
                                double desiredOffset = baseline - (offsetY + topOffset);
                                double scale = desiredOffset >= limit ? pixelScale : snappedScale;
                                glyphY = (float) (b.snapY(drawX, (float) (penY + baseline))
                                        - (desiredOffset + topOffset) * scale);
                                glyphHeight = (float) (currentGlyph.minY * scale);
                            } else {
                                glyphY = currentGlyph.style + penY;
                                glyphHeight = currentGlyph.minY;
                            }
                            float glyphX = drawX;
                            float glyphWidth = currentGlyph.minX;
                            // Unstyled characters are drawn once in the plain color; the flags
                            // offset shifts the glyph horizontally within its advance.
                            if (charStyle == null) {
                                b.pushPaint(color);
                                b.drawTexture(renderTarget, glyphX + currentGlyph.flags, glyphY, glyphWidth, glyphHeight,
                                        currentGlyph.maxX, currentGlyph.maxY, currentGlyph.minX,
                                        currentGlyph.minY);
                                b.popPaint();
                                prevGlyph = currentGlyph;
                            } else {
                                // Italic pushes three transforms (a translate to the glyph, a
                                // quad-to-quad mapping that slants the square, and the translate
                                // back); all three are popped at the end of this branch, so every
                                // draw in between is slanted.
                                if (charStyle.isItalic()) {
                                    b.translate(glyphX, penY);
                                    b.pushQuadToQuad(-1.0F, -1.0F, 1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F, 4.55F, -1.0F,
                                            6.55F, -1.0F, 6.0F, 1.0F, 4.0F, 1.0F);
                                    b.translate(-drawX, -penY);
                                }
                                prevGlyph = currentGlyph;
                                // The style's getDescent, getHeight, getWidth and getAscent
                                // results are added to the left, top, width and height of the
                                // rectangle used for the glyph draw.
                                float drawLeft = charStyle.getDescent(this, prevGlyph) + glyphX;
                                float drawTop = charStyle.getHeight(this, prevGlyph) + glyphY;
                                float drawW = charStyle.getWidth(this, prevGlyph) + glyphWidth;
                                float drawH = charStyle.getAscent(this, prevGlyph) + glyphHeight;
                                // Backgrounds, code boxes, icons, strikethrough and the style's
                                // own color are applied only outside RENDER_PART, so shadow, glow
                                // and outline passes do not draw them again.
                                if (charStyle.hasBackground() && phase != RenderPhase.RENDER_PART) {
                                    SparseByteMap block = config.getGlyph('\u25A0');
                                    if (block != null) {
                                        b.drawTextureColored(renderTarget, glyphX, penY, prevGlyph.defaultValue,
                                                config.lineHeight, block.maxX + (block.minX >> 1) - 1,
                                                block.maxY + (block.minY >> 1) - 1, 2.0F, 2.0F,
                                                charStyle.getBackground());
                                    }
                                }
                                SparseByteMap block;
                                ValueMapper styledColor;
                                // Code text gets a box behind the glyph, starting one pixel below
                                // the line top, in one of two fixed colors chosen by one bit of
                                // the value the color mapper returns for these fixed arguments.
                                if (charStyle.isCode() && phase != RenderPhase.RENDER_PART
                                        && (block = config.getGlyph('\u25A0')) != null) {
                                    int defaultColor = color.apply(0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F);
                                    styledColor = color;
                                    int lineColor = (0x8000000 & defaultColor) != 0 ? 285212671 : 536870912;
                                    b.drawTextureColored(renderTarget, glyphX, penY + 1, prevGlyph.defaultValue,
                                            config.lineHeight - 1, block.maxX + (block.minX >> 1) - 1,
                                            block.maxY + (block.minY >> 1) - 1, 2.0F, 2.0F, lineColor);
                                } else {
                                    styledColor = color;
                                }
                                // The icon is centred vertically in the line, moved to a whole
                                // device pixel and scaled by the inverse zoom so it is drawn at
                                // its own pixel size; both transforms are popped after drawing.
                                if (charStyle.hasIcon() && phase != RenderPhase.RENDER_PART) {
                                    Canvas icon = charStyle.getIcon();
                                    if (icon != null) {
                                        float iconY = (config.lineHeight - icon.getHeight()) / 2 + penY - 1;
                                        float xZoom = b.getWidthScale();
                                        float yZoom = b.getHeightScale();
                                        b.translate(MathUtil.round(glyphX * xZoom) / xZoom,
                                                MathUtil.round(iconY * yZoom) / yZoom);
                                        b.scale(1.0F / xZoom, 1.0F / yZoom);
                                        int iconWidth = icon.getWidth();
                                        int iconHeight = icon.getHeight();
                                        // per-icon offset so animations are not in sync
                                        long timeOffset = (charStyle.hashCode() & 0xffffff) / 100;
                                        icon.drawRegionTimed(b, 0, 0, iconWidth, iconHeight,
                                                ConfigReport.getApp().getTime() + timeOffset);
                                        b.popTransform();
                                        b.popTransform();
                                    }
                                }
                                // Outside RENDER_PART the style resolves its own color from the
                                // one passed in; part passes keep the pass color.
                                RenderPhase part = RenderPhase.RENDER_PART;
                                if (phase != part) {
                                    styledColor = charStyle.resolve(color);
                                }
                                // Bold is drawn only in the RENDER_MAIN_BOLD_OK phase. Font modes
                                // with ordinal 1 or 2 apply a BOLD filter to a single draw and
                                // then restore the batch state; other modes draw the glyph twice,
                                // one pixel apart, under a pushed color.
                                if (charStyle.isBold() && phase == RenderPhase.RENDER_MAIN_BOLD_OK) {
                                    int modeOrdinal = config.mode.ordinal();
                                    if (modeOrdinal != 1) {
                                        if (modeOrdinal != 2) {
                                            b.pushColor(-520093697);
                                            b.pushPaint(styledColor);
                                            b.drawTexture(renderTarget, drawLeft + prevGlyph.flags, drawTop, drawW, drawH,
                                                    prevGlyph.maxX, prevGlyph.maxY, prevGlyph.minX,
                                                    prevGlyph.minY);
                                            b.drawTexture(renderTarget, 1.0F + (drawLeft + prevGlyph.flags), drawTop,
                                                    drawW, drawH, prevGlyph.maxX, prevGlyph.maxY, prevGlyph.minX,
                                                    prevGlyph.minY);
                                            b.popPaint();
                                            b.popColor();
                                        } else {
                                            b.setCdfFilter(PixmapFilter.BOLD);
                                            b.pushPaint(styledColor);
                                            b.drawTexture(renderTarget, drawLeft + prevGlyph.flags, drawTop, drawW, drawH,
                                                    prevGlyph.maxX, prevGlyph.maxY, prevGlyph.minX,
                                                    prevGlyph.minY);
                                            b.popPaint();
                                            b.restoreState();
                                        }
                                    } else {
                                        b.setFilter(PixmapFilter.BOLD);
                                        b.pushPaint(styledColor);
                                        b.drawTexture(renderTarget, drawLeft + prevGlyph.flags, drawTop, drawW, drawH,
                                                prevGlyph.maxX, prevGlyph.maxY, prevGlyph.minX, prevGlyph.minY);
                                        b.popPaint();
                                        b.restoreState();
                                    }
                                } else {
                                    b.pushPaint(styledColor);
                                    b.drawTexture(renderTarget, drawLeft + prevGlyph.flags, drawTop, drawW, drawH,
                                            prevGlyph.maxX, prevGlyph.maxY, prevGlyph.minX, prevGlyph.minY);
                                    b.popPaint();
                                }

                                // Underline and strikethrough stretch the row of the '_' or '-'
                                // glyph over this character's advance at that glyph's own vertical
                                // offset; underline is drawn in every pass, strikethrough only
                                // outside RENDER_PART.
                                if (charStyle.isUnderline()) {
                                    SparseByteMap line = config.getGlyph('_');
                                    if (line != null) {
                                        float lineY = penY + (scaled ? line.style : line.style);
                                        b.pushPaint(styledColor);
                                        ScaleConfig texture = renderTarget;
                                        float lineWidth = prevGlyph.defaultValue;
                                        float thickness = line.minY;
                                        b.drawTexture(texture, glyphX, lineY, lineWidth, thickness,
                                                line.maxX + (line.minX >> 1) - 1, line.maxY, 2.0F, thickness);
                                        b.popPaint();
                                    }
                                }

                                if (charStyle.isStrikethrough() && phase != part) {
                                    SparseByteMap line = config.getGlyph('-');
                                    if (line != null) {
                                        float lineY = penY + (scaled ? line.style : line.style);
                                        b.pushPaint(styledColor);
                                        ScaleConfig texture = renderTarget;
                                        float lineWidth = prevGlyph.defaultValue;
                                        float thickness = line.minY;
                                        b.drawTexture(texture, glyphX, lineY, lineWidth, thickness,
                                                line.maxX + (line.minX >> 1) - 1, line.maxY, 2.0F, thickness);
                                        b.popPaint();
                                    }
                                }

                                if (charStyle.isItalic()) {
                                    b.popTransform();
                                    b.popTransform();
                                    b.popTransform();
                                }
                            }
                        } else {
                            prevGlyph = currentGlyph;
                            // Location phase: charPos is the position before this character and
                            // charPos + 1 its trailing half. Any index up to charPos + 1 resolves
                            // here, including smaller ones that no earlier glyph claimed.
                            int charPos = start * 2;
                            if (index <= charPos + 1) {
                                if (direction == ltr) {
                                    // In left-to-right text the leading position is the glyph's
                                    // left edge and the trailing one its right edge; the
                                    // right-to-left branch below swaps them.
                                    if (index <= charPos) {
                                        location.step = penX;
                                        location.cursor = penY;
                                        return -1;
                                    }
                                    location.step = penX + prevGlyph.defaultValue;
                                    location.cursor = penY;
                                    return -1;
                                }
                                if (index <= charPos) {
                                    location.step = penX + prevGlyph.defaultValue;
                                    location.cursor = penY;
                                    return -1;
                                }
                                location.step = penX;
                                location.cursor = penY;
                                return -1;
                            }
                        }
                    } else {
                        prevGlyph = currentGlyph;
                        // Hit test on a glyph 8 wide at penX 10 and start 3: x 12 lies in the left
                        // half and gives 6; x 15 gives 8, or 7 when the next character is at
                        // another level or there is none.
                        if (direction == ltr) {
                            if (x >= penX) {
                                short charWidth = prevGlyph.defaultValue;
                                if (x <= penX + charWidth) {
                                    if (x >= charWidth / 2 + penX) {
                                        int after = start + 1;
                                        if (after < bidiText.length() && level != bidiText.getLevelAt(after)
                                                || after >= bidiText.length()) {
                                            return start * 2 + 1;
                                        }
                                        return start * 2 + 2;
                                    }
                                    return start * 2;
                                }
                            }
                        } else {
                            short charWidth = prevGlyph.defaultValue;
                            // In right-to-left text the left half of the glyph is its trailing
                            // side, so it yields start * 2 + 2 (or + 1 at a level change, or at
                            // the end of text whose run direction differs from the base), and the
                            // right half yields start * 2.
                            if (x <= penX + charWidth && x >= penX) {
                                if (x <= charWidth / 2 + penX) {
                                    int after = start + 1;
                                    if (after < bidiText.length() && level != bidiText.getLevelAt(after)
                                            || after >= bidiText.length() && direction != bidiText.getBaseDirection()) {
                                        return start * 2 + 1;
                                    }
                                    return start * 2 + 2;
                                }
                                return start * 2;
                            }
                        }
                    }
                    // Left-to-right pens advance after the glyph; right-to-left pens already moved
                    // before it.
                    if (direction == ltr) {
                        penX += prevGlyph.defaultValue;
                    }
                    // spread the remaining width over the spaces of a justified line
                    if (spaces > 0 && charCode == ' ') {
                        // extraWidth 10 over 3 spaces gives gaps of 3, 3 and 4, since each gap
                        // divides what is left by the spaces remaining, so the remainder lands on
                        // the last space.
                        int gap = extraWidth / spaces;
                        penX += direction == ltr ? gap : -gap;
                        extraWidth -= gap;
                        spaces--;
                    }
                }
                next = start + 1;
            }
        }

        // At the end of the run the location phase reports the pen after it, and a hit test that
        // met no glyph returns end * 2, the position after the run.
        int ordinal = phase.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return -1;
            }
            location.step = penX;
            location.cursor = penY;
            return -1;
        }
        return end * 2;
    }

    /**
     * Decides the scale state, sets the crop bounds, then draws the text in several layoutText
     * passes whose order sets the layering: shadow first, then glow, then outline, then the fill.
     */
    @Override
    public final void drawWith(BatchApi b, CharSequence s, TintSettings textParams, int x, int y, int width, int height,
            Alignment hAlign, Alignment vAlign) {
        // Scaled positioning is considered only with high-resolution text, GameBase.smoothText on
        // and a mode other than PIXELY; otherwise glyphs use their raw offsets.
        if ((textParams.highRes ? GameBase.smoothText : false) && config.mode != RenderMode.PIXELY) {
            double val = b.getHeightScale();
            // A height scale within about 0.999 to 1.001 counts as unscaled unless the mode is an
            // SDF one, which always takes the scaled path.
            if (!(val < 0.9990000128746033D) && !(val > 1.0010000467300415D) && !config.mode.sdf) {
                scaled = false;
            } else {
                scaled = true;
                int[] table = MathUtil.TABLE;
                double rounded = Math.round(val * 2.2309287E8D) / 2.2309287E8D;
                BitmapFont font = config;
                double capHeight = font.capHeight;
                double gridSize = font.gridSize;
                double scaledHeight = capHeight * rounded;
                // If the rounding step yields 1.25 with capHeight 10, the scaled height 12.5
                // rounds to 13 and pixelScale becomes 1.04; with gridSize 4, snappedScale is
                // round(4.16) / 4 = 1.0.
                snappedScale = Math.round((pixelScale = (int) Math.round(scaledHeight) / scaledHeight) * gridSize)
                        / gridSize;
            }
        } else {
            scaled = false;
        }

        // Crop bounds must be on tempEffect before any pass below, since layoutText wraps each
        // pass color in this same object.
        CropBoundsWrapper wrapper = tempEffect;
        wrapper.cropX = x;
        wrapper.cropY = y;
        wrapper.cropWidth = width;
        wrapper.cropHeight = height;
        int modeOrdinal = config.mode.ordinal();
        // Font modes with ordinals other than 1 and 2 build their effects from extra offset
        // copies; ordinals 1 and 2 use batch filters instead.
        if (modeOrdinal != 1 && modeOrdinal != 2) {
            RenderMode mode = config.mode;
            RenderMode multiMode = RenderMode.SMOOTH_SDF_MULTI;
            // SMOOTH_SDF_MULTI draws all passes in mask mode and restores the batch state before
            // returning.
            if (mode == multiMode) {
                b.setMaskMode();
            }
            // A single shadow copy offset along the angle by 1.2 pixels, rounded per axis: angle 0
            // gives an offset of (0, -1).
            if (textParams.angleColor != null) {
                float angle = textParams.angle;
                int[] table = MathUtil.TABLE;
                int shadowX = MathUtil.round((float) Math.sin(angle) * 1.2F);
                int shadowY = -MathUtil.round((float) Math.cos(textParams.angle) * 1.2F);
                layoutText(RenderPhase.RENDER_PART, -1, -1, null, -1, b, s, textParams.angleColor, hAlign, vAlign,
                        x + shadowX, y + shadowY, width, height);
            }
            // The glow is eight part-phase copies around the text, four diagonal at 1 pixel and
            // four straight at 2, under a pushed color.
            if (textParams.hoverTint != null) {
                b.pushColor(1090519039);
                RenderPhase part = RenderPhase.RENDER_PART;
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x - 1, y - 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x + 1, y - 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x + 1, y + 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x - 1, y + 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x + 2, y, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x, y - 2, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x, y + 2, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x - 2, y, width, height);
                b.popColor();
            }
            // The outline is eight copies on the 1-pixel ring around the text, followed by the
            // fill in RENDER_MAIN, so bold styles get no extra emphasis in this case.
            if (textParams.activeColor != null) {
                b.pushColor(-2130706433);
                RenderPhase part = RenderPhase.RENDER_PART;
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x - 1, y - 1, width,
                        height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x, y - 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x + 1, y - 1, width,
                        height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x + 1, y, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x + 1, y + 1, width,
                        height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x, y + 1, width, height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x - 1, y + 1, width,
                        height);
                layoutText(part, -1, -1, null, -1, b, s, textParams.activeColor, hAlign, vAlign, x - 1, y, width, height);
                b.popColor();
                layoutText(RenderPhase.RENDER_MAIN, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign, x, y,
                        width, height);
            } else if (textParams.visible) {
                // The visible flag thickens the fill by drawing it twice, one pixel apart.
                b.pushColor(-520093697);
                RenderPhase main = RenderPhase.RENDER_MAIN;
                layoutText(main, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign, x, y, width, height);
                layoutText(main, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign, x + 1, y, width, height);
                b.popColor();
            } else {
                // The plain fill is one pass in the phase that lets bold styles draw their own
                // emphasis.
                layoutText(RenderPhase.RENDER_MAIN_BOLD_OK, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign,
                        x, y, width, height);
            }
            if (config.mode == multiMode) {
                b.restoreState();
                return;
            }
        } else {
            if (textParams.angleColor != null) {
                // The shadow distance scales with the font as capHeight / 12; with capHeight 24
                // and angle 0 the offset is (0, -2). locked selects the BLUR filter, otherwise
                // NORM is used.
                float maxDist = config.capHeight / 12.0F;
                float angle = textParams.angle;
                int[] table = MathUtil.TABLE;
                int shadowX = MathUtil.round((float) Math.sin(angle) * maxDist);
                int shadowY = -MathUtil.round(maxDist * (float) Math.cos(textParams.angle));
                if (textParams.locked) {
                    // SMOOTH_SDF takes setFilter and any other mode setCdfFilter, here and in
                    // every pass below; each filter is paired with restoreState after its pass.
                    if (config.mode == RenderMode.SMOOTH_SDF) {
                        b.setFilter(PixmapFilter.BLUR);
                    } else {
                        b.setCdfFilter(PixmapFilter.BLUR);
                    }
                } else if (config.mode == RenderMode.SMOOTH_SDF) {
                    b.setFilter(PixmapFilter.NORM);
                } else {
                    b.setCdfFilter(PixmapFilter.NORM);
                }

                layoutText(RenderPhase.RENDER_PART, -1, -1, null, -1, b, s, textParams.angleColor, hAlign, vAlign,
                        x + shadowX, y + shadowY, width, height);
                b.restoreState();
            }

            // The glow is a single BLUR-filtered part pass at the text's own position.
            if (textParams.hoverTint != null) {
                if (config.mode == RenderMode.SMOOTH_SDF) {
                    b.setFilter(PixmapFilter.BLUR);
                } else {
                    b.setCdfFilter(PixmapFilter.BLUR);
                }

                layoutText(RenderPhase.RENDER_PART, -1, -1, null, -1, b, s, textParams.hoverTint, hAlign, vAlign, x, y,
                        width, height);
                b.restoreState();
            }

            // a fully transparent fill leaves only the outline to draw
            boolean outlineOnly = false;
            ValueMapper outline = textParams.activeColor;
            if (outline != null) {
                ValueMapper fill = textParams.tint;
                // Only a ConstantValue fill can be recognised as transparent, by its bits above
                // the low 24 being zero; any other mapper counts as visible.
                if (fill instanceof ConstantValue) {
                    outlineOnly = (((ConstantValue) fill).value & ~0xffffff) == 0;
                }
            }

            if (outline != null) {
                if (config.mode == RenderMode.SMOOTH_SDF) {
                    b.setFilter(PixmapFilter.LINE);
                } else {
                    b.setCdfFilter(PixmapFilter.LINE);
                }

                // When there is no fill, the outline pass runs as RENDER_MAIN so backgrounds,
                // icons and style colors are still drawn once.
                layoutText(outlineOnly ? RenderPhase.RENDER_MAIN : RenderPhase.RENDER_PART, -1, -1, null, -1, b, s,
                        textParams.activeColor, hAlign, vAlign, x, y, width, height);
                b.restoreState();
            }

            if (!outlineOnly) {
                // With visible, the fill uses the BOLD filter in RENDER_MAIN and returns;
                // otherwise it uses the NORM filter in the phase that lets bold styles draw
                // themselves.
                if (textParams.visible) {
                    if (config.mode == RenderMode.SMOOTH_SDF) {
                        b.setFilter(PixmapFilter.BOLD);
                    } else {
                        b.setCdfFilter(PixmapFilter.BOLD);
                    }

                    layoutText(RenderPhase.RENDER_MAIN, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign, x,
                            y, width, height);
                    b.restoreState();
                    return;
                }
                if (config.mode == RenderMode.SMOOTH_SDF) {
                    b.setFilter(PixmapFilter.NORM);
                } else {
                    b.setCdfFilter(PixmapFilter.NORM);
                }

                layoutText(RenderPhase.RENDER_MAIN_BOLD_OK, -1, -1, null, -1, b, s, textParams.tint, hAlign, vAlign,
                        x, y, width, height);
                b.restoreState();
            }
        }
    }

    /**
     * Height of the text wrapped at width, as measureWrapped counts lines; at least one line
     * height even for empty text.
     */
    @Override
    public final int offsetFor(int width, CharSequence s) {
        return measureWrapped(sequenceConverter.toMessage(s), width).height;
    }
}
