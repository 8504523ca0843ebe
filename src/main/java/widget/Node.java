package widget;

/**
 * A node of the widget tree: every widget is one, and the chain of parents leads up to the root.
 */
public interface Node {

    /**
     * The parent that holds this node, or null at the root.
     */
    WidgetParent getParent();
}
