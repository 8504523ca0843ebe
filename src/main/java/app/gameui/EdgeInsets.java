/*
 * Stores four fixed inset values and answers per-side inset queries for a widget by passing the
 * widget and one stored value to GameBase's horizontalInset or verticalInset helpers.
 */
package app.gameui;

import app.model4.MarginWidget;
import app.model4.SizeProvider2;
import app.ui13.GameBase;

public final class EdgeInsets implements SizeProvider2 {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    /**
     * The argument order is left, right, top, bottom, not the clockwise order some inset types
     * use.
     */
    public EdgeInsets(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final int leftOf(MarginWidget widget) {
        return GameBase.horizontalInset(widget, this.left);
    }

    @Override
    public final int rightOf(MarginWidget widget) {
        return GameBase.verticalInset(widget, this.top);
    }

    @Override
    public final int topOf(MarginWidget widget) {
        return GameBase.verticalInset(widget, this.bottom);
    }

    @Override
    public final int bottomOf(MarginWidget widget) {
        return GameBase.horizontalInset(widget, this.right);
    }
}
