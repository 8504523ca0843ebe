/*
 * Adapts a TextLayout to the FontMetrics interface by forwarding nearly every call to delegate
 * with the same arguments. getEmSize and lineHeight read fields of the delegate's config directly.
 * fit and getCharWidth fill in fixed arguments before forwarding. run and pause do nothing. copy
 * returns the delegate's own copy, and nothing here keeps state of its own.
 */
package app.editor;

import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextLayout;
import app.font.TintSettings;
import app.board.BoardSolver;
import app.graphics.Batch;
import app.graphics.BatchApi;

public final class ForwardingSearcher implements FontMetrics {
    /**
     * Must be set before any forwarding method runs, because each one dereferences it and a null
     * delegate throws NullPointerException. It can be swapped at any time to retarget this
     * wrapper.
     */
    public TextLayout delegate;

    @Override
    public final int getCharWidth(char ch) {
        // Forwards with the reverse flag fixed at false, so it matches charWidth(false, ch).
        return this.delegate.charWidth(false, ch);
    }

    /**
     * Intentionally a no-op; the delegate is never run through this wrapper.
     */
    @Override
    public final void run() {
    }

    @Override
    public final int measureText(CharSequence cs) {
        return this.delegate.measureText(cs);
    }

    @Override
    public final boolean containsText(String s) {
        return this.delegate.containsText(s);
    }

    @Override
    public final int charWidth(boolean reverse, char ch) {
        return this.delegate.charWidth(reverse, ch);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final float getEmSize() {
        // Read on every call, so a change to the delegate's config.size shows up at once.
        return this.delegate.config.size;
    }

    @Override
    public final int indexAt(int offset, CharSequence cs) {
        return this.delegate.indexAt(offset, cs);
    }

    @Override
    public final void drawAligned(BatchApi d, CharSequence cs, int y, int wrapWidth,
            int origin, int x, int scale, Alignment halign, Alignment valign) {
        this.delegate.drawAligned(d, cs, y, wrapWidth, origin, x, scale, halign, valign);
    }

    @Override
    public final boolean supportsChar(char ch) {
        return this.delegate.supportsChar(ch);
    }

    @Override
    public final void drawBox(BatchApi d, CharSequence cs, int y, int start,
            int end, int availWidth, Alignment halign, Alignment valign) {
        this.delegate.drawBox(d, cs, y, start, end, availWidth, halign, valign);
    }

    @Override
    public final int fitRange(CharSequence cs, int start, int end, int availWidth, boolean allowEllipsis) {
        return this.delegate.fitRange(cs, start, end, availWidth, allowEllipsis);
    }

    @Override
    public final int glyphWidth(int offset) {
        return this.delegate.glyphWidth(offset);
    }

    @Override
    public final int lineHeight() {
        // Comes from the config field, not from a delegate method, just as getEmSize does.
        return this.delegate.config.lineHeight;
    }

    @Override
    public final int measureAdvance(CharSequence cs) {
        return this.delegate.measureAdvance(cs);
    }

    @Override
    public final void layoutInto(BoardSolver d, int color, CharSequence cs, int wrapWidth,
            int offset, Alignment halign, Alignment valign) {
        this.delegate.layoutInto(d, color, cs, wrapWidth, offset, halign, valign);
    }

    @Override
    public final int hitTest(int x, int y, CharSequence cs, int start, int end,
            Alignment halign, Alignment valign) {
        return this.delegate.hitTest(x, y, cs, start, end, halign, valign);
    }

    @Override
    public final void drawNatural(BatchApi d, CharSequence cs, int start, int end,
            int x, int y, int flags) {
        this.delegate.drawNatural(d, cs, start, end, x, y, flags);
    }

    @Override
    public final FontMetrics copy() {
        // The result is whatever the TextLayout copy returns, not a new ForwardingSearcher, so the
        // copy no longer passes through this wrapper.
        return this.delegate.copy();
    }

    @Override
    public final void drawWith(BatchApi d, CharSequence cs, TintSettings tintSettings,
            int y, int wrapWidth, int lineHeight, int x, Alignment halign, Alignment valign) {
        this.delegate.drawWith(d, cs, tintSettings, y, wrapWidth, lineHeight, x, halign, valign);
    }

    /**
     * Maps onto fitRange with start fixed at 0, targetWidth as the end index, maxChars as the
     * available width and no ellipsis.
     */
    @Override
    public final int fit(CharSequence cs, int targetWidth, int maxChars) {
        // For example, fit("hello", 3, 80) becomes fitRange("hello", 0, 3, 80, false).
        return this.delegate.fitRange(cs, 0, targetWidth, maxChars, false);
    }

    @Override
    public final void drawSimple(Batch clip, CharSequence cs, int x, int y, int wrapWidth, int flags) {
        this.delegate.drawSimple(clip, cs, x, y, wrapWidth, flags);
    }

    @Override
    public final int offsetFor(int pos, CharSequence cs) {
        return this.delegate.offsetFor(pos, cs);
    }

    @Override
    public final void drawStyled(BatchApi d, CharSequence cs, TintSettings tintSettings, int offset,
            int maxLen, int x, int y) {
        this.delegate.drawStyled(d, cs, tintSettings, offset, maxLen, x, y);
    }
}
