/*
 * Wraps another FontMetrics and draws it with a fixed TintSettings for the whole text. Measuring,
 * fitting, hit testing and layout calls go straight to the inner font unchanged. Draw calls that
 * take an int state build their style from the stored TintSettings: the int goes into a shared
 * ConstantValue that stands in as the tint mapper during the inner draw, and the previous mapper
 * is put back afterwards. Draw calls that take a TintSettings argument pass it on unchanged, while
 * drawBox and drawSimple use the stored one.
 */
package app.font;

import app.board.BoardSolver;
import app.graphics.Batch;
import app.graphics.BatchApi;
import gradient.ConstantValue;
import gradient.ValueMapper;

/** paints the inner font with a different style for the duration of the scope */
public final class ScopedStateNode extends AbstractFontWrapper {
    public TintSettings state;
    /**
     * One holder is reused by every int-state draw; its value is overwritten on each call and
     * stays -1 until the first such draw.
     */
    public final ConstantValue stateHolder = ConstantValue.of(-1);

    public ScopedStateNode(FontMetrics inner) {
        super(inner);
    }

    /**
     * Sets the style right after construction; the int-state draws, drawBox, drawSimple and copy
     * all read state, so it must not be left null before they run.
     */
    public static ScopedStateNode withState(FontMetrics inner, TintSettings s) {
        ScopedStateNode v = new ScopedStateNode(inner);
        v.state = s;
        return v;
    }

    /**
     * Each measuring method returns the inner font's result, so the style never changes sizes,
     * indices or offsets.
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
                                      Alignment timestamp, Alignment tint) {
        // the state value temporarily replaces the model's mapper
        ValueMapper oldFilter = this.state.tint;
        // The value is written before the holder is installed, so the inner draw reads this call's
        // state and not the one from the previous call.
        stateHolder.value = state;
        this.state.tint = stateHolder;
        ((FontMetrics) wrapped).drawWith(batch, text, this.state, x, y, start, end, timestamp, tint);
        // The original mapper goes back through setTint, so the stored style is the same after the
        // call as it was before it.
        this.state.setTint(oldFilter);
    }

    /**
     * The stored style is used in place of any per-call state, and the arguments are passed on in
     * the order given here.
     */
    @Override
    public final void drawBox(BatchApi batch, CharSequence text, int start, int end, int x, int y,
                                  Alignment timestamp, Alignment tint) {
        ((FontMetrics) wrapped).drawWith(batch, text, state, start, end, x, y, timestamp, tint);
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
                                 Alignment timestamp, Alignment tint) {
        ((FontMetrics) wrapped).layoutInto(solver, index, text, start, end, timestamp, tint);
    }

    @Override
    public final int hitTest(int x, int y, CharSequence text, int start, int end, Alignment timestamp, Alignment tint) {
        return ((FontMetrics) wrapped).hitTest(x, y, text, start, end, timestamp, tint);
    }

    @Override
    public final void drawNatural(BatchApi batch, CharSequence text, int state, int i0, int i1, int x,
                                                int y) {
        // the state value temporarily replaces the model's mapper
        ValueMapper oldFilter = this.state.tint;
        // The same swap as in drawAligned: for a state of 3, the holder carries 3 for the length
        // of drawStyled, and then oldFilter is restored.
        stateHolder.value = state;
        this.state.tint = stateHolder;
        ((FontMetrics) wrapped).drawStyled(batch, text, this.state, i0, i1, x, y);
        this.state.setTint(oldFilter);
    }

    /**
     * The copy wraps a copy of the inner font and takes its style from state.produce() instead of
     * holding this node's state reference.
     */
    @Override
    public final FontMetrics copy() {
        ScopedStateNode n = new ScopedStateNode(((FontMetrics) wrapped).copy());
        n.state = state.produce();
        return n;
    }

    /**
     * The caller's style takes the place of the stored one, so this path draws without the scoped
     * style.
     */
    @Override
    public final void drawWith(BatchApi batch, CharSequence text, TintSettings state, int x, int y, int start, int end,
                                 Alignment timestamp, Alignment tint) {
        ((FontMetrics) wrapped).drawWith(batch, text, state, x, y, start, end, timestamp, tint);
    }

    /**
     * The plain draw is sent through drawStyled so the stored style still applies.
     */
    @Override
    public final void drawSimple(Batch batch, CharSequence text, int i0, int i1, int x, int y) {
        ((FontMetrics) wrapped).drawStyled(batch, text, state, i0, i1, x, y);
    }

    @Override
    public final int offsetFor(int index, CharSequence text) {
        return ((FontMetrics) wrapped).offsetFor(index, text);
    }

    @Override
    public final void drawStyled(BatchApi batch, CharSequence text, TintSettings style, int i0, int i1, int x,
                                       int y) {
        ((FontMetrics) wrapped).drawStyled(batch, text, style, i0, i1, x, y);
    }
}
