package app.task;

/**
 * A pane that shows a list; target is the list screen it shows.
 */
public final class ListPane {
    public final Object target;

    public ListPane(final Object target) {
        this.target = target;
    }
}
