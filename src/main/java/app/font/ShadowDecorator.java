package app.font;

import app.board.BoardSolver;
import app.graphics.Batch;
import app.graphics.BatchApi;

/** single-layer shadow (re-render with offset+color) */
public final class ShadowDecorator extends AbstractFontWrapper {
    public final float offsetX, offsetY;
    public final int color;

    public ShadowDecorator(FontMetrics inner, int color, float offsetX, float offsetY) {
        super(inner);
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final int measureWidth(CharSequence text) {
        // Metrics and layout pass straight through, since the shadow changes no widths, heights or
        // hit positions.
        return inner.measureWidth(text);
    }

    @Override
    public final int getCharWidth(boolean bold, char ch) {
        return inner.getCharWidth(bold, ch);
    }

    @Override
    public final float getScale() {
        return inner.getScale();
    }

    @Override
    public final int indexAt(int limit, CharSequence text) {
        return inner.indexAt(limit, text);
    }

    @Override
    public final void renderWithState(BatchApi batch, CharSequence text, int state, int x, int y, int start, int end,
                                      Alignment animatable, Alignment blink) {
        // The shadow pass runs first so the unshifted text is drawn over it; pushes and pops must
        // stay paired in reverse order or later draws inherit the color or offset.
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        // Drawn with the shadow color at the pushed offset, e.g. offset (1, 1) shifts every glyph
        // one unit right and down.
        inner.renderWithState(batch, text, state, x, y, start, end, animatable, blink);
        batch.popOffset();
        batch.popColor();
        // Second pass draws the text at its real position with the batch's outer color.
        inner.renderWithState(batch, text, state, x, y, start, end, animatable, blink);
    }

    @Override
    public final void renderRange(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                  Alignment animatable, Alignment blink) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        inner.renderRange(batch, text, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        inner.renderRange(batch, text, start, end, x, y, animatable, blink);
    }

    @Override
    public final int findBreak(CharSequence text, int start, int end, int width, boolean wrap) {
        return inner.findBreak(text, start, end, width, wrap);
    }

    @Override
    public final int advance(int ch) {
        return inner.advance(ch);
    }

    @Override
    public final int getHeight() {
        return inner.getHeight();
    }

    @Override
    public final int measureHeight(CharSequence text) {
        return inner.measureHeight(text);
    }

    @Override
    public final void layoutText(BoardSolver solver, int index, CharSequence text, int start, int end,
                                 Alignment animatable, Alignment blink) {
        inner.layoutText(solver, index, text, start, end, animatable, blink);
    }

    @Override
    public final int locateIndex(int x, int y, CharSequence text, int start, int end, Alignment animatable, Alignment blink) {
        return inner.locateIndex(x, y, text, start, end, animatable, blink);
    }

    @Override
    public final void renderBackgroundWithState(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                                int height) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        inner.renderBackgroundWithState(batch, text, start, end, x, y, height);
        batch.popOffset();
        batch.popColor();
        inner.renderBackgroundWithState(batch, text, start, end, x, y, height);
    }

    @Override
    public final FontMetrics copy() {
        // Shares the same inner font rather than copying it, unlike ScopedStateNode.copy.
        return new ShadowDecorator(inner, color, offsetX, offsetY);
    }

    @Override
    public final void renderText(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x, int y,
                                 Alignment animatable, Alignment blink) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        inner.renderText(batch, text, style, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        inner.renderText(batch, text, style, start, end, x, y, animatable, blink);
    }

    @Override
    public final void renderBackgroundRange(Batch batch, CharSequence text, int start, int end, int x, int y) {
        // Backgrounds get the same two-pass treatment, so a background also casts a shadow.
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        inner.renderBackgroundRange(batch, text, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        inner.renderBackgroundRange(batch, text, start, end, x, y);
    }

    @Override
    public final int widthBefore(int index, CharSequence text) {
        return inner.widthBefore(index, text);
    }

    @Override
    public final void renderBackground(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x,
                                       int y) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        inner.renderBackground(batch, text, style, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        inner.renderBackground(batch, text, style, start, end, x, y);
    }
}
