package app.action;

/**
 * An action that waits to be run, with the callback that runs it; the callback is null while
 * there is nothing to run.
 */
public final class PendingAction {

    public Object callback;
}
