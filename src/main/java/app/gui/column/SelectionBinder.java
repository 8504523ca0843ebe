package app.gui.column;

import app.collect.ObjectList;

/**
 * Binds the selection gestures of a view to the handles that follow them: every handle added to
 * press or release is told of that gesture, a drag goes to the one handle attached to drag, and
 * onChange is told of each row that a drag moved. As the drag handler of the rows it lets them be
 * reordered freely, each keeping its natural size.
 */
public final class SelectionBinder extends DragPolicy {
    /** Handles told of a press, in the order they were added. */
    public final ObjectList<Object> press = new ObjectList<>();
    /** The handle that follows a drag. */
    public final Slot drag = new Slot();
    /** Handles told of a release, in the order they were added. */
    public final ObjectList<Object> release = new ObjectList<>();

    public SelectionBinder() {
        super(false, true);
    }

    public static SelectionBinder create() {
        return new SelectionBinder();
    }

    /**
     * Holds one handler; attaching another replaces it.
     */
    public static final class Slot {
        public Object handler;

        public void attach(Object handler) {
            this.handler = handler;
        }
    }
}
