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
        return ((FontMetrics) wrapped).measureWidth(text);
    }

    @Override
    public final int getCharWidth(boolean bold, char ch) {
        return ((FontMetrics) wrapped).getCharWidth(bold, ch);
    }

    @Override
    public final float getScale() {
        return ((FontMetrics) wrapped).getScale();
    }

    @Override
    public final int indexAt(int limit, CharSequence text) {
        return ((FontMetrics) wrapped).indexAt(limit, text);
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
        ((FontMetrics) wrapped).renderWithState(batch, text, state, x, y, start, end, animatable, blink);
        batch.popOffset();
        batch.popColor();
        // Second pass draws the text at its real position with the batch's outer color.
        ((FontMetrics) wrapped).renderWithState(batch, text, state, x, y, start, end, animatable, blink);
    }

    @Override
    public final void renderRange(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                  Alignment animatable, Alignment blink) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        ((FontMetrics) wrapped).renderRange(batch, text, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).renderRange(batch, text, start, end, x, y, animatable, blink);
    }

    @Override
    public final int findBreak(CharSequence text, int start, int end, int width, boolean wrap) {
        return ((FontMetrics) wrapped).findBreak(text, start, end, width, wrap);
    }

    @Override
    public final int advance(int ch) {
        return ((FontMetrics) wrapped).advance(ch);
    }

    @Override
    public final int getHeight() {
        return ((FontMetrics) wrapped).getHeight();
    }

    @Override
    public final int measureHeight(CharSequence text) {
        return ((FontMetrics) wrapped).measureHeight(text);
    }

    @Override
    public final void layoutText(BoardSolver solver, int index, CharSequence text, int start, int end,
                                 Alignment animatable, Alignment blink) {
        ((FontMetrics) wrapped).layoutText(solver, index, text, start, end, animatable, blink);
    }

    @Override
    public final int locateIndex(int x, int y, CharSequence text, int start, int end, Alignment animatable, Alignment blink) {
        return ((FontMetrics) wrapped).locateIndex(x, y, text, start, end, animatable, blink);
    }

    @Override
    public final void renderBackgroundWithState(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                                int height) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        ((FontMetrics) wrapped).renderBackgroundWithState(batch, text, start, end, x, y, height);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).renderBackgroundWithState(batch, text, start, end, x, y, height);
    }

    @Override
    public final FontMetrics copy() {
        // Shares the same inner font rather than copying it, unlike ScopedStateNode.copy.
        return new ShadowDecorator((FontMetrics) wrapped, color, offsetX, offsetY);
    }

    @Override
    public final void renderText(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x, int y,
                                 Alignment animatable, Alignment blink) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        ((FontMetrics) wrapped).renderText(batch, text, style, start, end, x, y, animatable, blink);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).renderText(batch, text, style, start, end, x, y, animatable, blink);
    }

    @Override
    public final void renderBackgroundRange(Batch batch, CharSequence text, int start, int end, int x, int y) {
        // Backgrounds get the same two-pass treatment, so a background also casts a shadow.
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        ((FontMetrics) wrapped).renderBackgroundRange(batch, text, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).renderBackgroundRange(batch, text, start, end, x, y);
    }

    @Override
    public final int widthBefore(int index, CharSequence text) {
        return ((FontMetrics) wrapped).widthBefore(index, text);
    }

    @Override
    public final void renderBackground(BatchApi batch, CharSequence text, TintSettings style, int start, int end, int x,
                                       int y) {
        batch.pushColor(color);
        batch.pushOffset(offsetX, offsetY);
        ((FontMetrics) wrapped).renderBackground(batch, text, style, start, end, x, y);
        batch.popOffset();
        batch.popColor();
        ((FontMetrics) wrapped).renderBackground(batch, text, style, start, end, x, y);
    }
}
