package app.editor;

import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextLayout;
import app.font.TintSettings;
import app.gfx.Surface;
import app.graphics.Batch;

/**
 * Every call is forwarded to the public delegate field, which must be set before first use or each
 * method throws a NullPointerException.
 */
public final class ForwardingSearcher implements FontMetrics {
    public TextLayout delegate;

    @Override
    public final int getCharWidth(char ch) {
        // The single-character width is taken from the forward search, with reverse always false.
        return this.delegate.findChar(false, ch);
    }

    /**
     * Intentionally a no-op; the delegate is never flushed through this wrapper.
     */
    @Override
    public final void flush() {
    }

    @Override
    public final int getLength(CharSequence cs) {
        return this.delegate.getLength(cs);
    }

    @Override
    public final boolean containsText(String s) {
        return this.delegate.containsText(s);
    }

    @Override
    public final int findChar(boolean reverse, char ch) {
        return this.delegate.findChar(reverse, ch);
    }

    /**
     * Intentionally a no-op; pausing never reaches the delegate.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final float getLineSpacing() {
        // Read straight from the delegate's config, so a change there shows up here on the next
        // call.
        return this.delegate.config.lineHeight;
    }

    @Override
    public final int advanceAt(int offset, CharSequence cs) {
        return this.delegate.advanceAt(offset, cs);
    }

    @Override
    public final void renderWithState(app.pixel.Canvas d, CharSequence cs, int y, int wrapWidth,
            int origin, int x, int scale, Alignment halign, Alignment valign) {
        this.delegate.renderWithState(d, cs, y, wrapWidth, origin, x, scale, halign, valign);
    }

    @Override
    public final boolean supportsChar(char ch) {
        return this.delegate.supportsChar(ch);
    }

    @Override
    public final void renderRange(app.pixel.Canvas d, CharSequence cs, int y, int start,
            int end, int availWidth, Alignment halign, Alignment valign) {
        this.delegate.renderRange(d, cs, y, start, end, availWidth, halign, valign);
    }

    @Override
    public final int indexOfBreak(CharSequence cs, int start, int end, int availWidth, boolean allowEllipsis) {
        return this.delegate.indexOfBreak(cs, start, end, availWidth, allowEllipsis);
    }

    @Override
    public final int advance(int offset) {
        return this.delegate.advance(offset);
    }

    @Override
    public final int size() {
        // Read straight from the delegate's config rather than by a call on the delegate.
        return this.delegate.config.size;
    }

    @Override
    public final int measureWidth(CharSequence cs) {
        return this.delegate.measureWidth(cs);
    }

    @Override
    public final void collectGlyphs(Surface d, int color, CharSequence cs, int wrapWidth,
            int offset, Alignment halign, Alignment valign) {
        this.delegate.collectGlyphs(d, color, cs, wrapWidth, offset, halign, valign);
    }

    @Override
    public final int layoutBlock(int x, int y, CharSequence cs, int start, int end,
            Alignment halign, Alignment valign) {
        return this.delegate.layoutBlock(x, y, cs, start, end, halign, valign);
    }

    @Override
    public final void renderAt(app.pixel.Canvas d, CharSequence cs, int start, int end,
            int x, int y, int flags) {
        this.delegate.renderAt(d, cs, start, end, x, y, flags);
    }

    /**
     * Returns the delegate's copy, not a new wrapper, so the result no longer forwards through
     * this class.
     */
    @Override
    public final FontMetrics copy() {
        return this.delegate.copy();
    }

    @Override
    public final void renderStyled(app.pixel.Canvas d, CharSequence cs, TintSettings tintSettings,
            int y, int wrapWidth, int lineHeight, int x, Alignment halign, Alignment valign) {
        this.delegate.renderStyled(d, cs, tintSettings, y, wrapWidth, lineHeight, x, halign, valign);
    }

    /**
     * Maps onto indexOfBreak with start fixed at 0, targetWidth as the end index, maxChars as the
     * available width and no ellipsis.
     */
    @Override
    public final int countChars(CharSequence cs, int targetWidth, int maxChars) {
        return this.delegate.indexOfBreak(cs, 0, targetWidth, maxChars, false);
    }

    @Override
    public final void renderCursor(Batch clip, CharSequence cs, int x, int y, int wrapWidth, int flags) {
        this.delegate.renderCursor(clip, cs, x, y, wrapWidth, flags);
    }

    @Override
    public final int offsetOf(int pos, CharSequence cs) {
        return this.delegate.offsetOf(pos, cs);
    }

    @Override
    public final void renderText(app.pixel.Canvas d, CharSequence cs, TintSettings tintSettings, int offset,
            int maxLen, int x, int y) {
        this.delegate.renderText(d, cs, tintSettings, offset, maxLen, x, y);
    }
}
