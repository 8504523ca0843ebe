/*
 * Parent side of the tree: focus set or cleared for a child, conversion between a child's
 * coordinates and the parent's, and a hook that marks the layout dirty when a child changes.
 */
package widget;

public interface WidgetParent extends Widget {
    void setFocusedChild(final Element gameWidget);

    int toRelativeX(final Element gameWidget, final int x, final int y);

    int toRelativeY(final Element gameWidget, final int x, final int y);

    int fromRelativeY(final Element gameWidget, final int x, final int y);

    int fromRelativeX(final Element gameWidget, final int x, final int y);

    void onChildChanged(final Element gameWidget);

    void clearFocusedChild(final Element gameWidget);
}
