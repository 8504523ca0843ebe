package app.gui.column;

import ui.widget.ViewGroup;
import widget.AbstractContainer;
import widget.WidgetParent;

/**
 * Decides where a dragged component may go and how it is dropped there, and tells its logger
 * (onChange) about each finished move. This base keeps a component in the container it was
 * dragged from.
 */
public abstract class DragHandler {

    /** Told of each finished drag, with the new and the old index of the component. */
    public interface Logger {
        void setSize(int newIndex, int oldIndex);
    }

    /** Told of each finished move; null when nobody listens for moves. */
    public Logger onChange;

    /**
     * The container that the component would drop into with the pointer at x, y of the panel, or
     * null for none: here the component's own container.
     */
    public ViewGroup findDropTarget(AbstractContainer panel, DraggableComponent dragged, int x, int y) {
        WidgetParent parent = dragged.getParent();
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    /** Whether a component dropped on the target fills the target's remaining space. */
    public abstract boolean canDropOn(ViewGroup target);

    /** Whether a drop on the target may pass over the neighbours of the component's slot. */
    public abstract boolean canDropAfter(ViewGroup target);
}
