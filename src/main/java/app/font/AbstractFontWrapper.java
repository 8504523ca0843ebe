/*
 * Base for fonts that delegate to another object held in wrapped, which is either the FontMetrics
 * given to the constructor or a TintSettings built by the no-argument constructor. Queries and
 * run/pause forward to wrapped as a FontMetrics. The draw variants here treat wrapped as a
 * TintSettings: they set its base alpha and then route through the subclass's drawWith.
 * measureHeight builds the height of wrapped text from the subclass's fitRange and lineHeight.
 */
package app.font;

import app.graphics.Batch;
import app.graphics.BatchApi;
import app.paint.PaintState;

public abstract class AbstractFontWrapper implements FontMetrics {
    /**
     * Each method casts this field to the type it needs, so the constructor chosen decides which
     * methods can run: the draw methods below need a TintSettings, and the forwarding queries need
     * a FontMetrics.
     */
    public final Object wrapped;

    public AbstractFontWrapper() {
        this.wrapped = TintSettings.createDefault();
    }

    @Override
    public final int getCharWidth(char ch) {
        // Always asks for the non-raw width; ScaledFont, for one, scales that value but returns
        // the raw one unscaled.
        return this.charWidth(false, ch);
    }

    @Override
    public void run() {
        ((FontMetrics) this.wrapped).run();
    }

    @Override
    public boolean containsText(String text) {
        return ((FontMetrics) this.wrapped).containsText(text);
    }

    @Override
    public void pause() {
        ((FontMetrics) this.wrapped).pause();
    }

    @Override
    public void drawAligned(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height, Alignment horizontal, Alignment vertical) {
        TintSettings tint = (TintSettings) this.wrapped;
        // The colour is stored as the shared tint's base alpha before drawing, so the tint keeps
        // that value for later draws until another call sets it.
        tint.setBaseAlpha(color);
        this.drawWith(batch, text, tint, x, y, width, height, horizontal, vertical);
    }

    @Override
    public boolean supportsChar(char ch) {
        return ((FontMetrics) this.wrapped).supportsChar(ch);
    }

    @Override
    public void drawBox(BatchApi batch, CharSequence text, int x, int y, int width, int height, Alignment horizontal, Alignment vertical) {
        TintSettings tint = (TintSettings) this.wrapped;
        // -1 is stored as the base alpha where the caller gives no colour.
        tint.setBaseAlpha(-1);
        this.drawWith(batch, text, tint, x, y, width, height, horizontal, vertical);
    }

    @Override
    public void drawNatural(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height) {
        TintSettings tint = (TintSettings) this.wrapped;
        tint.setBaseAlpha(color);
        this.drawWith(batch, text, tint, x, y, width, height, Alignment.NATURAL, Alignment.NATURAL);
    }

    @Override
    public final int fit(CharSequence text, int end, int maxWidth) {
        // Fits from the start of the text, with wrapping off.
        return this.fitRange(text, 0, end, maxWidth, false);
    }

    @Override
    public void drawSimple(Batch batch, CharSequence text, int x, int y, int width, int height) {
        TintSettings tint = (TintSettings) this.wrapped;
        tint.setBaseAlpha(-1);
        this.drawWith(batch, text, tint, x, y, width, height, Alignment.NATURAL, Alignment.NATURAL);
    }

    @Override
    public void drawStyled(BatchApi batch, CharSequence text, TintSettings tint, int x, int y, int width, int height) {
        this.drawWith(batch, text, tint, x, y, width, height, Alignment.NATURAL, Alignment.NATURAL);
    }

    public AbstractFontWrapper(FontMetrics wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The height of the text when it is wrapped to the given width: each line break starts a new
     * line, and a line is broken where the next characters no longer fit.
     */
    public final int measureHeight(int width, CharSequence text) {
        // Each pass of the outer loop handles one newline-delimited segment, and the inner loop
        // counts its wrapped lines. With "ab\ncd" and a width that fits one character, the
        // segments [0,2) and [3,5) give two lines each, so the result is 4 * lineHeight. Empty
        // text still counts one line.
        int lines = 0;
        int length = text.length();
        int start = 0;
        do {
            int end = start;
            while (end < length && text.charAt(end) != '\n') {
                end++;
            }
            int pos = start;
            do {
                // At least one character goes on each line, so a width that is too narrow still
                // ends.
                pos += Math.max(1, this.fitRange(text, pos, end, width, true));
                lines++;
            } while (pos < end);
            // Skips the newline; after a trailing newline start equals length, so one more, empty
            // segment runs and adds a line.
            start = end + 1;
        } while (start <= length);
        return lines * this.lineHeight();
    }
}
