package app.task;

/**
 * A delete that waits for the user's answer; owner is the view whose selection is deleted.
 */
public final class DeleteAction {
    public final Object owner;

    public DeleteAction(final Object owner) {
        this.owner = owner;
    }
}
