package app.tasks;

/**
 * Carries the object that a task acts on to the handler that runs it once confirmed (for the
 * deletion of a quest: the quest panel whose current quest goes).
 */
public final class TaskWrapper {
    /** What the task acts on. */
    public final Object target;

    public TaskWrapper(Object target) {
        this.target = target;
    }
}
