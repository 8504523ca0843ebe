package app.task;

/**
 * Holds the view that started a request (read as view, or as value), so the request's callbacks
 * can reach the view when it ends; the listeners of dialog items are such holders.
 */
public class TaskHolder {
    public final Object view;
    public final Object value;
    public final int kind;

    public TaskHolder(final Object view, final int kind) {
        this.view = view;
        this.value = view;
        this.kind = kind;
    }
}
