/*
 * Font wrapper that presents another FontMetrics at a different size. Each measurement the wrapped
 * font returns is multiplied by scale and rounded, and each incoming size or position is divided
 * by scale first, so callers work only in scaled pixels. Drawing pushes scale onto the batch,
 * converts the box into the wrapped font's units, delegates, then pops the scale, so each scale
 * call pairs with popScale. TextRenderer sets scale directly before each text it draws.
 */
package app.font;

import app.board.BoardSolver;
import app.math.MathUtil;
import app.graphics.Batch;
import app.graphics.BatchApi;

public final class ScaledFont extends AbstractFontWrapper {
    /**
     * Multiplier from the wrapped font's units to this font's units. It is public and mutable, so
     * it can change between calls, and a copy keeps its own value.
     */
    public float scale;

    public static ScaledFont of(FontMetrics font, float scale) {
        ScaledFont scaled = new ScaledFont(font);
        scaled.scale = scale;
        return scaled;
    }

    public static ScaledFont ofWidth(FontMetrics font, float emSize) {
        // The scale that gives the requested em size: asking for 24 from a font whose em size is
        // 16 gives 1.5.
        return of(font, emSize / font.getEmSize());
    }

    @Override
    public final int measureText(CharSequence text) {
        // The wrapped font measures in its own units; for example, 30 at scale 1.5 becomes 45.
        return MathUtil.round(this.scale * ((FontMetrics) this.wrapped).measureText(text));
    }

    @Override
    public final int charWidth(boolean raw, char ch) {
        FontMetrics font = (FontMetrics) this.wrapped;
        if (raw) {
            // Raw widths bypass the scale and come straight from the wrapped font.
            return font.charWidth(true, ch);
        } else {
            return MathUtil.round(this.scale * font.charWidth(false, ch));
        }
    }

    @Override
    public final float getEmSize() {
        return ((FontMetrics) this.wrapped).getEmSize() * this.scale;
    }

    @Override
    public final int indexAt(int offset, CharSequence text) {
        float scale = this.scale;
        // The offset goes into wrapped units with floor. The wrapped result is multiplied back by
        // scale and rounded.
        offset = MathUtil.floor((float) offset / scale);
        return MathUtil.round(scale * ((FontMetrics) this.wrapped).indexAt(offset, text));
    }

    @Override
    public final void drawAligned(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height, Alignment horizontal, Alignment vertical) {
        // The batch draws everything at scale until popScale, so the box is divided by scale here
        // to land where the caller asked. At scale 2, a box at x 40 of width 100 is drawn by the
        // wrapped font at x 20 with width 50.
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawAligned(batch, text, color, x, y, width, height, horizontal, vertical);
        batch.popScale();
    }

    @Override
    public final void drawBox(BatchApi batch, CharSequence text, int x, int y, int width, int height, Alignment horizontal, Alignment vertical) {
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawBox(batch, text, x, y, width, height, horizontal, vertical);
        batch.popScale();
    }

    @Override
    public final int fitRange(CharSequence text, int start, int end, int maxWidth, boolean wrap) {
        // Only the width limit needs converting; start and end are character indices and pass
        // through unchanged.
        maxWidth = MathUtil.round((float) maxWidth / this.scale);
        return ((FontMetrics) this.wrapped).fitRange(text, start, end, maxWidth, wrap);
    }

    @Override
    public final int glyphWidth(int index) {
        return MathUtil.round(this.scale * ((FontMetrics) this.wrapped).glyphWidth(index));
    }

    @Override
    public final int lineHeight() {
        return MathUtil.round(this.scale * ((FontMetrics) this.wrapped).lineHeight());
    }

    @Override
    public final int measureAdvance(CharSequence text) {
        return MathUtil.round(this.scale * ((FontMetrics) this.wrapped).measureAdvance(text));
    }

    @Override
    public final void layoutInto(BoardSolver layout, int index, CharSequence text, int width, int height, Alignment horizontal, Alignment vertical) {
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).layoutInto(layout, index, text, width, height, horizontal, vertical);
        // The wrapped font filled the layout in its own units; only step and cursor are converted
        // back to scaled units here.
        layout.step = MathUtil.round(layout.step * this.scale);
        layout.cursor = MathUtil.round(layout.cursor * this.scale);
    }

    @Override
    public final int hitTest(int px, int py, CharSequence text, int width, int height, Alignment horizontal, Alignment vertical) {
        // All four values use floor, where the draw methods round: at scale 2 a point at px 7 maps
        // to 3.
        px = MathUtil.floor((float) px / this.scale);
        py = MathUtil.floor((float) py / this.scale);
        width = MathUtil.floor((float) width / this.scale);
        height = MathUtil.floor((float) height / this.scale);
        return ((FontMetrics) this.wrapped).hitTest(px, py, text, width, height, horizontal, vertical);
    }

    @Override
    public final void drawNatural(BatchApi batch, CharSequence text, int color, int x, int y, int width, int height) {
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawNatural(batch, text, color, x, y, width, height);
        batch.popScale();
    }

    @Override
    public final FontMetrics copy() {
        // The copy wraps wrapped.copy() rather than this font's wrapped instance, and gets its own
        // scale field set to the current value.
        ScaledFont copy = new ScaledFont(((FontMetrics) this.wrapped).copy());
        copy.scale = this.scale;
        return copy;
    }

    @Override
    public final void drawWith(BatchApi batch, CharSequence text, TintSettings tint, int x, int y, int width, int height, Alignment horizontal, Alignment vertical) {
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawWith(batch, text, tint, x, y, width, height, horizontal, vertical);
        batch.popScale();
    }

    @Override
    public final void drawSimple(Batch batch, CharSequence text, int x, int y, int width, int height) {
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawSimple(batch, text, x, y, width, height);
        batch.popScale();
    }

    @Override
    public final int offsetFor(int index, CharSequence text) {
        float scale = this.scale;
        index = MathUtil.floor((float) index / scale);
        return MathUtil.round(scale * ((FontMetrics) this.wrapped).offsetFor(index, text));
    }

    @Override
    public final void drawStyled(BatchApi batch, CharSequence text, TintSettings tint, int x, int y, int width, int height) {
        // As in the other draw methods, the tint passes through untouched; only the geometry is
        // converted.
        batch.scale(this.scale);
        x = MathUtil.round((float) x / this.scale);
        y = MathUtil.round((float) y / this.scale);
        width = MathUtil.round((float) width / this.scale);
        height = MathUtil.round((float) height / this.scale);
        ((FontMetrics) this.wrapped).drawStyled(batch, text, tint, x, y, width, height);
        batch.popScale();
    }

    public ScaledFont(FontMetrics font) {
        super(font);
    }
}
