/*
 * Lays out text for a wrapped scaled font so that its lines fit the ellipse inscribed in a box.
 * Most metric calls go straight to the wrapped font. layoutLines does the real work: it splits
 * bidi-processed text into rows whose width is the ellipse chord at that row, and draws them when
 * graphics are given. indexAt and offsetFor search for a width or a height by calling layoutLines
 * without graphics until no characters are left over. The two line lists and the text processors
 * are scratch state that every call reuses.
 */
package app.font;

import app.backend.BackendRegistry;
import app.board.BoardSolver;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.graphics.BatchApi;
import app.text.BidiProcessor;
import app.text.BidiSequence;
import app.text.SegmentSequence;
import app.text.TextDirection;
import app.math.MathUtil;
import text.markup.StringUtils;

/**
 * This font adaption class wraps a font and lays out text in lines that fit into the ellipse of the given box.
 */
public final class CircleFont extends AbstractFontWrapper {
    /**
     * Holds the line records of the pass not chosen for drawing; it is swapped with spare when
     * centred lines are composed twice.
     */
    public ObjectList lines = new ObjectList(32, true);
    /**
     * Line records that the current pass writes and the drawing step reads; OffsetText entries are
     * added on demand and reused across calls.
     */
    public ObjectList spare = new ObjectList(32, true);
    public final BackendRegistry wordTokens = new BackendRegistry(9);
    public final BidiProcessor textCache = BidiProcessor.create(1024, true);
    /**
     * Wrapped font that measures, fits and draws every line.
     */
    public final ScaledFont font;

    public CircleFont(ScaledFont font) {
        this.font = font;
    }

    @Override
    public void run() {
        font.run();
    }

    @Override
    public int measureText(CharSequence text) {
        return font.measureText(text);
    }

    @Override
    public boolean containsText(String name) {
        return font.containsText(name);
    }

    @Override
    public int charWidth(boolean exact, char last) {
        return font.charWidth(exact, last);
    }

    @Override
    public void pause() {
        font.pause();
    }

    @Override
    public float getEmSize() {
        return font.scale;
    }

    /**
     * Finds a width at which the text fits an ellipse of the given height. It starts from the area
     * estimate and widens by one glyph plus a space, up to ten times. It returns the first width
     * where layoutLines leaves nothing over, or one step past the last try.
     */
    @Override
    public int indexAt(int radius, CharSequence text) {
        if (radius <= 0) {
            return 0;
        }
        SegmentSequence tokens = wordTokens.toMessage(text);
        BidiSequence processed = textCache.analyzeText(tokens, null);
        int lineHeight = font.lineHeight();
        // Start with an estimate from the area the text covers, then grow until everything fits.
        int spaces = StringUtils.countWhitespace(processed);
        int spaceWidth = font.charWidth(false, ' ');
        // For text measuring 1000 with 5 spaces of width 10, a line height of 20 and radius 100:
        // (1000 - 50) * 20 / 100 = 190, then 190 * 40000 / 31416 = 241.
        int diagonal = (font.measureText(processed) - spaces * spaceWidth) * lineHeight / radius * 40000 / 31416; // 4 / pi
        int step = font.glyphWidth(1) + spaceWidth;
        for (int i = 0; i < 10; i++) {
            if (layoutLines(null, processed, null, 0, 0, diagonal, radius, Alignment.CENTRED, Alignment.CENTRED) <= 0) {
                return diagonal;
            }
            diagonal += step;
        }
        return diagonal + step;
    }

    /**
     * Asks the font wrapped inside the scaled font, not the scaled font itself.
     */
    @Override
    public boolean supportsChar(char code) {
        return ((FontMetrics) font.wrapped).supportsChar(code);
    }

    @Override
    public int fitRange(CharSequence line, int start, int supersede, int accuracy, boolean stopAtEnd) {
        return font.fitRange(line, start, supersede, accuracy, stopAtEnd);
    }

    @Override
    public int glyphWidth(int accuracy) {
        return font.glyphWidth(accuracy);
    }

    @Override
    public int lineHeight() {
        return font.lineHeight();
    }

    @Override
    public int measureAdvance(CharSequence text) {
        return font.measureText(text);
    }

    /**
     * Lays out the text in lines that fit into the ellipse of the box, and draws them if graphics are given.
     *
     * @return  The number of characters that did not fit into the lines.
     */
    public int layoutLines(BatchApi graphics, CharSequence text, TintSettings color, int left, int top, int width, int height,
            Alignment hintBlocks, Alignment hintLines) {
        // Generate processed text lines.
        SegmentSequence tokens = wordTokens.toMessage(text);
        BidiSequence bidiText = textCache.analyzeText(tokens, null);
        int charCount = bidiText.length();
        final int halfHeight = height / 2;
        final int step = font.lineHeight();
        final int halfStep = step / 2;
        // This is half the height left over after whole lines: height 100 and line height 30 give
        // (100 - 90) / 2 = 5. The first row starts at the larger of this and half a line, here 15,
        // which keeps it away from the top, where the chord width is zero.
        int top2 = (height - (height / step) * step) / 2;
        int skipped = top2 < halfStep ? halfStep : top2;
        // Centred lines get a second pass that starts vertically centred; the pass placing more text is kept.
        boolean twiceComposed = hintLines == Alignment.CENTRED;
        // Characters placed by the chosen pass; it stays -1 only until the first pass ends.
        int charsUsed = -1;
        int lineCount = 0, lastLineCount = 0;
        for (int loop = 0; loop < (twiceComposed ? 2 : 1); loop++) {
            int top3 = height - step;
            int charactersLeft = 0;
            // Rows run from the start offset down to the last position where a full line still
            // fits inside the height.
            for (int openChar = skipped; openChar <= top3; openChar += step) {
                // Compute the real width for the line.
                int n3 = openChar <= halfHeight - halfStep ? openChar : height - (openChar + step);
                // Gives half the chord of a circle of diameter height at that distance, sqrt(n *
                // (height - n)), then scales it to a full ellipse chord. For example, height 100,
                // width 200 and n3 15 give isqrt(1275) = 35 and 2 * 35 * 200 / 100 = 140.
                int supersede = MathUtil.isqrt((height - n3) * n3);
                supersede = (2 * supersede * width) / height;
                // The next line break from the current position bounds the range passed to
                // fitRange.
                int offset2 = StringUtils.indexOfCharFrom(bidiText, '\n', charactersLeft);
                // A negative result (a word too long for this row) is stored as an empty line, so
                // every row keeps its place.
                int countToStrait = Math.max(0, font.fitRange(bidiText, charactersLeft, offset2, supersede, true));
                // A row is recorded if it took characters or text remains, so no rows are stored
                // once the text is used up.
                if (countToStrait > 0 || charactersLeft < charCount) {
                    if (lineCount >= spare.size) {
                        spare.add(new OffsetText());
                    }
                    OffsetText line = (OffsetText) spare.get(lineCount);
                    line.source = bidiText;
                    line.offset = charactersLeft;
                    line.span = countToStrait;
                    lineCount++;
                    charactersLeft += countToStrait;
                    // Skip a space character following the line.
                    if (charactersLeft < charCount && TextDirection.isSpaceChar(bidiText.charAt(charactersLeft))) {
                        charactersLeft += 1;
                    }
                }
            }
            if (!twiceComposed) {
                charsUsed = charactersLeft;
            } else {
                // The first pass's records move to lines. The second pass restarts at an offset
                // that centres the same number of rows: height 100 and 3 rows of 30 give (100 -
                // 90) / 2 = 5.
                if (loop == 0) {
                    // Swap the two arrays.
                    ObjectList tmpLines = lines;
                    lines = spare;
                    spare = tmpLines;
                    skipped = (height - (lineCount * step)) / 2;
                    charsUsed = charactersLeft;
                    lastLineCount = lineCount;
                    lineCount = 0;
                } else if (charactersLeft < charsUsed) {
                    // Swap the two arrays again.
                    ObjectList tmpLines = lines;
                    lines = spare;
                    spare = tmpLines;
                    // The first pass placed more characters, so its records return to spare along
                    // with its row count. Clearing twiceComposed makes drawing use the first
                    // pass's start offset.
                    lineCount = lastLineCount;
                    twiceComposed = false;
                } else {
                    // A tie keeps the centred second pass.
                    charsUsed = charactersLeft;
                }
            }
        }
        if (graphics != null) {
            // Drawing starts where the chosen pass began: at skipped for the centred pass,
            // otherwise at the half-leftover height raised to at least half a line.
            if (twiceComposed) {
                top2 = skipped;
            } else if (top2 < halfStep) {
                top2 = halfStep;
            }
            Alignment hintBlocks2 = hintBlocks;
            for (int i = 0; i < lineCount; i++) {
                int n;
                if (hintBlocks2 == Alignment.CENTRED) {
                    n = 0;
                } else {
                    // Map the alignment to the base direction of the text.
                    if (bidiText.getBaseDirection() == TextDirection.L2R) {
                        switch (hintBlocks2.ordinal()) {
                            case 0:
                                hintBlocks2 = Alignment.POPULAR;
                                break;
                            case 1:
                                hintBlocks2 = Alignment.POPULAR_OPPOSITE;
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (hintBlocks2.ordinal()) {
                            case 0:
                                hintBlocks2 = Alignment.POPULAR_OPPOSITE;
                                break;
                            case 1:
                                hintBlocks2 = Alignment.POPULAR;
                                break;
                            case 2:
                                hintBlocks2 = Alignment.POPFILL_OPPOSITE;
                                break;
                            case 3:
                                hintBlocks2 = Alignment.POPFILL;
                                break;
                            default:
                                break;
                        }
                    }
                    int segWidth;
                    // Compute the real width for the line.
                    segWidth = top2 <= halfHeight - halfStep ? top2 : height - (top2 + step);
                    int supersede = MathUtil.isqrt((height - segWidth) * segWidth);
                    supersede = (2 * supersede * width) / height;
                    // Shifts the row box by half its unused width, positive for POPULAR and
                    // negative otherwise, so side-aligned text meets the ellipse rim; width 200
                    // and chord 140 give a shift of 30.
                    if (hintBlocks2 == Alignment.POPULAR) {
                        n = (width - supersede) / 2;
                    } else {
                        n = -((width - supersede) / 2);
                    }
                }
                OffsetText line = (OffsetText) spare.get(i);
                font.drawWith(graphics, line, color, left + n, top + top2, width, step,
                        hintBlocks2, Alignment.POPULAR);
                top2 += step;
                // Clearing the source drops the record's reference to the bidi text once the row
                // is drawn.
                line.source = null;
            }
            // Characters that fit no row are drawn as one block below the last row, over the
            // remaining height, reusing the first record.
            if (charsUsed < charCount) {
                if (spare.size <= 0) {
                    spare.add(new OffsetText());
                }
                OffsetText line = (OffsetText) spare.get(0);
                line.source = bidiText;
                line.offset = charsUsed;
                line.span = charCount - charsUsed;
                font.drawWith(graphics, line, color, left, top + top2, width, height - top2,
                        hintBlocks2, Alignment.POPULAR);
                line.source = null;
            }
        } else {
            // Without graphics only the references are cleared, so measuring calls leave no text
            // held in the records.
            for (int i = 0; i < lineCount; i++) {
                OffsetText line = (OffsetText) spare.get(i);
                line.source = null;
            }
        }
        // This is zero when everything was placed; indexAt and offsetFor treat zero or less as a
        // fit.
        return charCount - charsUsed;
    }

    @Override
    public void layoutInto(BoardSolver scalePos, int pos, CharSequence content, int first, int last, Alignment hintBlocks,
            Alignment hintRefl) {
        scalePos.step = 0;
        scalePos.cursor = 0;
        Diagnostics.logDebug("FontCircle: missing impl. for loc(...)");
    }

    @Override
    public int hitTest(int step, int c, CharSequence content, int a, int b, Alignment hintBlocks, Alignment hintRefl) {
        Diagnostics.logDebug("FontCircle: missing impl. for pos(...)");
        return 0;
    }

    @Override
    public FontMetrics copy() {
        // The copy shares the wrapped font but gets fresh line lists and text processors.
        return new CircleFont(font);
    }

    @Override
    public void drawWith(BatchApi graphics, CharSequence text, TintSettings color, int left, int top, int width, int height, Alignment hintBlocks, Alignment hintLines) {
        // The count of left-over characters is discarded.
        layoutLines(graphics, text, color, left, top, width, height, hintBlocks, hintLines);
    }

    /**
     * Finds the box height the text needs at the given width. After the initial estimate it grows
     * by one line height, up to ten times. It returns the first height with nothing left over, or
     * one line more than the last try.
     */
    @Override
    public int offsetFor(int width, CharSequence text) {
        final ScaledFont font = this.font;
        if (width <= 0) {
            return 0;
        }
        SegmentSequence tokens = wordTokens.toMessage(text);
        BidiSequence processed = textCache.analyzeText(tokens, null);
        int lineHeight = font.lineHeight();
        // Start with an estimate from the area the text covers, then grow until everything fits.
        int spaces = StringUtils.countWhitespace(processed);
        int spaceWidth = font.charWidth(false, ' ');
        // This uses the same area estimate as indexAt, rounded down to whole lines, with at least
        // one line, plus one extra line of margin.
        int height = (font.measureText(processed) - spaces * spaceWidth) * lineHeight / width * 40000 / 31416; // 4 / pi
        // With the measured 1000 less 50 for spaces, line height 20 and width 200: 950 * 20 / 200
        // = 95, then 95 * 40000 / 31416 = 120. That is already 6 whole lines and at least one
        // line, and adding one line gives 140.
        height /= lineHeight;
        height *= lineHeight;
        height = (lineHeight < height ? height : lineHeight);
        height += lineHeight;
        for (int i = 0; i < 10; i++) {
            if (layoutLines(null, processed, null, 0, 0, width, height, Alignment.CENTRED, Alignment.CENTRED) <= 0) {
                return height;
            }
            height += lineHeight;
        }
        return height + lineHeight;
    }
}
