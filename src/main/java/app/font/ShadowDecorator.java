/*
 * Draws text twice to give it a drop shadow: once in a fixed colour through a translation of
 * offsetX and offsetY, then again normally on top. Every draw method pushes the colour, applies
 * the translation, draws the inner font, pops the offset and then the colour, and draws the inner
 * font a second time with the batch state restored. Measuring, fitting, hit testing and layout
 * calls pass to the inner font unchanged, so the shadow is not counted in any size or index they
 * return.
 */
package app.font;

import app.board.BoardSolver;
import app.graphics.Batch;
import app.graphics.BatchApi;

/** single-layer shadow (re-render with offset+color) */
public final class ShadowDecorator extends AbstractFontWrapper {
    /**
     * These values go to batch.translate for the shadow pass only; the second pass draws with no
     * added translation.
     */
    public final float offsetX, offsetY;
    /**
     * This colour is pushed only for the shadow pass and popped before the main pass.
     */
    public final int color;

    public ShadowDecorator(FontMetrics inner, int color, float offsetX, float offsetY) {
        super(inner);
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Sizes come from the inner font alone, so a shadow offset of 2 does not add 2 to the width.
     */
    @Override
    public final int measureText(CharSequence text) {
        return ((FontMetrics) wrapped).measureText(text);
    }

    @Override
    public final int charWidth(boolean bold, char ch) {
        return ((FontMetrics) wrapped).charWidth(bold, ch);
    }

    @Override
    public final float getEmSize() {
        return ((FontMetrics) wrapped).getEmSize();
    }

    @Override
    public final int indexAt(int limit, CharSequence text) {
        return ((FontMetrics) wrapped).indexAt(limit, text);
    }

    @Override
    public final void drawAligned(BatchApi batch, CharSequence text, int state, int x, int y, int start, int end,
                                      Alignment animatable, Alignment blink) {
        // The shadow is drawn first so the main text drawn afterwards lies over it.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawAligned(batch, text, state, x, y, start, end, animatable, blink);
        // The offset and the colour are popped in the reverse order of their pushes, leaving the
        // batch as it was for the main pass.
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawAligned(batch, text, state, x, y, start, end, animatable, blink);
    }

    @Override
    public final void drawBox(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                  Alignment animatable, Alignment blink) {
        // The same two passes as drawAligned, with each pass forwarding to the inner drawBox.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawBox(batch, text, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawBox(batch, text, start, end, x, y, animatable, blink);
    }

    @Override
    public final int fitRange(CharSequence text, int start, int end, int width, boolean wrap) {
        return ((FontMetrics) wrapped).fitRange(text, start, end, width, wrap);
    }

    @Override
    public final int glyphWidth(int ch) {
        return ((FontMetrics) wrapped).glyphWidth(ch);
    }

    @Override
    public final int lineHeight() {
        return ((FontMetrics) wrapped).lineHeight();
    }

    @Override
    public final int measureAdvance(CharSequence text) {
        return ((FontMetrics) wrapped).measureAdvance(text);
    }

    @Override
    public final void layoutInto(BoardSolver solver, int index, CharSequence text, int start, int end,
                                 Alignment animatable, Alignment blink) {
        ((FontMetrics) wrapped).layoutInto(solver, index, text, start, end, animatable, blink);
    }

    /**
     * Hit testing uses the main text's position; the shadowed copy is not hit-tested.
     */
    @Override
    public final int hitTest(int x, int y, CharSequence text, int start, int end, Alignment animatable, Alignment blink) {
        return ((FontMetrics) wrapped).hitTest(x, y, text, start, end, animatable, blink);
    }

    @Override
    public final void drawNatural(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                                int height) {
        // The same two passes wrap drawNatural, and every argument reaches both inner calls
        // unchanged.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawNatural(batch, text, start, end, x, y, height);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawNatural(batch, text, start, end, x, y, height);
    }

    @Override
    public final FontMetrics copy() {
        // The new decorator wraps the same inner instance instead of a copy of it, so the copy and
        // the original share one inner font.
        return new ShadowDecorator((FontMetrics) wrapped, color, offsetX, offsetY);
    }

    @Override
    public final void drawWith(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x, int y,
                                 Alignment animatable, Alignment blink) {
        // The caller's style is used for both passes; the colour pushed for the shadow pass is the
        // only thing that tells the two apart.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawWith(batch, text, style, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawWith(batch, text, style, start, end, x, y, animatable, blink);
    }

    @Override
    public final void drawSimple(Batch batch, CharSequence text, int start, int end, int x, int y) {
        // The same shadow and main passes, this time through the inner drawSimple on a Batch.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawSimple(batch, text, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawSimple(batch, text, start, end, x, y);
    }

    @Override
    public final int offsetFor(int index, CharSequence text) {
        return ((FontMetrics) wrapped).offsetFor(index, text);
    }

    @Override
    public final void drawStyled(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x,
                                       int y) {
        // This is the last draw path; like the others, it pops the offset before the colour so the
        // pushes and pops stay balanced.
        batch.pushColor(color);
        batch.translate(offsetX, offsetY);
        ((FontMetrics) wrapped).drawStyled(batch, text, style, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).drawStyled(batch, text, style, start, end, x, y);
    }
}
