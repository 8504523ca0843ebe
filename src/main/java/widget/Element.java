package widget;

import app.graphics.Batch;

import app.input.PointerTracker;

import app.ui.state.Visibility;

/**
 * A positioned child widget with focus, visibility, layout and pointer handling.
 */
public interface Element extends Widget {
    void requestFocus();

    boolean isChildOf(final WidgetParent parent);

    void setVisibility(final Visibility visibility);

    void setPosition(final int x, final int y);

    int getScreenY();

    int getMaxWidth();

    int getX();

    int getY();

    /**
     * Preferred sizes are measured against the given int, and layout later applies them through
     * setBounds.
     */
    int measurePreferredHeight(final int ctx);

    int getScreenX();

    int measurePreferredWidth(final int ctx);

    boolean isFocusable();

    int getMarginLeft();

    void setActive(final boolean state);

    void setParentContainer(final WidgetParent parent);

    void renderContent(final Batch canvas);

    boolean onScroll(final float x);

    /**
     * Returns true when the motion was consumed; otherwise the container offers it to the parent.
     */
    boolean dispatchMotion(final int pointer, final boolean tex, final float amount, final int x, final int y, final PointerTracker aux);

    boolean dispatchHover(final boolean tex, final boolean self, final int x, final int y, final PointerTracker aux);

    void setActiveRecursive(final boolean visibility);

    void invalidate();

    void setBounds(final int x0, final int y0, final int x1, final int y1);

    /**
     * Called when the element loses hover or pointer capture, and before a replacement takes over.
     */
    void detach();

    void requestLayout();

    /**
     * Drops what the element kept from its last showing, its focus and its hover or pointer
     * capture, so that no input carries over to the next time it is shown.
     */
    default void reset() {
        invalidate();
        detach();
    }

    /**
     * The given size clamped by this element's bounds: at most its maximum width.
     */
    default int clamp(final int size) {
        return Math.min(size, getMaxWidth());
    }
}
