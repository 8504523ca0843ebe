package app.task;

/**
 * State of a screen's running request: the screen that started it (read as screen, or as task,
 * besides view and value), so the request's callbacks can reach the screen when it ends.
 */
public class TaskState extends TaskHolder {
    public final Object screen;
    public final Object task;

    public TaskState(final Object screen, final int kind) {
        super(screen, kind);
        this.screen = screen;
        this.task = screen;
    }
}
