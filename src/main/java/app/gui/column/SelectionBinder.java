package app.gui.column;

import app.collect.ObjectList;

/**
 * Binds the selection gestures of a view to the handles that follow them: every handle added to
 * press or release is told of that gesture, a drag goes to the one handle attached to drag, and
 * onChange is told when the selection changes.
 */
public final class SelectionBinder {
    /** Handles told of a press, in the order they were added. */
    public final ObjectList<Object> press = new ObjectList<>();
    /** The handle that follows a drag. */
    public final Slot drag = new Slot();
    /** Handles told of a release, in the order they were added. */
    public final ObjectList<Object> release = new ObjectList<>();
    /** Told when the selection changes; null when nobody listens. */
    public Object onChange;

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
