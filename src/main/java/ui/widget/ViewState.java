package ui.widget;

/** Values passed to {@link ViewGroup#dispatchPress}. */
public final class ViewState {
    public int left, right, top, bottom;
    public boolean animating, clipped;
}
