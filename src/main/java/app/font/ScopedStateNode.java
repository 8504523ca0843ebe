package app.font;

import app.board.BoardSolver;
import app.graphics.Batch;
import app.graphics.BatchApi;
import gradient.ConstantValue;
import gradient.ValueMapper;

/** paints the inner font with a different style for the duration of the scope */
public final class ScopedStateNode extends AbstractFontWrapper {
    public TintSettings state;
    public final ConstantValue stateHolder = ConstantValue.of(-1);

    public ScopedStateNode(FontMetrics inner) {
        super(inner);
    }

    public static ScopedStateNode withState(FontMetrics inner, TintSettings s) {
        ScopedStateNode v = new ScopedStateNode(inner);
        v.state = s;
        return v;
    }

    @Override
    public final int measureWidth(CharSequence text) {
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
                                      Alignment timestamp, Alignment tint) {
        // the state value temporarily replaces the model's mapper
        ValueMapper oldFilter = this.state.tint;
        stateHolder.value = state;
        // The shared holder makes the model report the integer state as a constant while the inner
        // font renders it.
        this.state.tint = stateHolder;
        ((FontMetrics) wrapped).renderText(batch, text, this.state, x, y, start, end, timestamp, tint);
        // Restored without try/finally, so an exception from the inner render leaves the model
        // pointing at stateHolder.
        this.state.setTint(oldFilter);
    }

    @Override
    public final void renderRange(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                  Alignment timestamp, Alignment tint) {
        // Range calls are routed to renderText with the stored style.
        ((FontMetrics) wrapped).renderText(batch, text, state, start, end, x, y, timestamp, tint);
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
                                 Alignment timestamp, Alignment tint) {
        ((FontMetrics) wrapped).layoutText(solver, index, text, start, end, timestamp, tint);
    }

    @Override
    public final int locateIndex(int x, int y, CharSequence text, int start, int end, Alignment timestamp, Alignment tint) {
        return ((FontMetrics) wrapped).locateIndex(x, y, text, start, end, timestamp, tint);
    }

    @Override
    public final void renderBackgroundWithState(BatchApi batch, CharSequence text, int state, int i0, int i1, int x,
                                                int y) {
        // the state value temporarily replaces the model's mapper
        ValueMapper oldFilter = this.state.tint;
        stateHolder.value = state;
        this.state.tint = stateHolder;
        ((FontMetrics) wrapped).renderBackground(batch, text, this.state, i0, i1, x, y);
        this.state.setTint(oldFilter);
    }

    @Override
    public final FontMetrics copy() {
        // Copies both inner font and style, so the copy can swap mappers without touching this
        // instance's model.
        ScopedStateNode n = new ScopedStateNode(((FontMetrics) wrapped).copy());
        n.state = state.produce();
        return n;
    }

    @Override
    public final void renderText(BatchApi batch, CharSequence text, TintSettings state, int x, int y, int start, int end,
                                 Alignment timestamp, Alignment tint) {
        // An explicitly passed style is used as given; the stored state is ignored here.
        ((FontMetrics) wrapped).renderText(batch, text, state, x, y, start, end, timestamp, tint);
    }

    @Override
    public final void renderBackgroundRange(Batch batch, CharSequence text, int i0, int i1, int x, int y) {
        // Background ranges use the stored state as the style.
        ((FontMetrics) wrapped).renderBackground(batch, text, state, i0, i1, x, y);
    }

    @Override
    public final int widthBefore(int index, CharSequence text) {
        return ((FontMetrics) wrapped).widthBefore(index, text);
    }

    @Override
    public final void renderBackground(BatchApi batch, CharSequence text, TintSettings style, int i0, int i1, int x,
                                       int y) {
        ((FontMetrics) wrapped).renderBackground(batch, text, style, i0, i1, x, y);
    }
}
