package app.ui3;

import app.task.DispatchCallback;

/**
 * Callback invoked with the dispatch click that triggered an action.
 */
public interface ActionCallback {
    void onAction(DispatchCallback click);
}
