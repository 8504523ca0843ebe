/*
 * Callback that is handed a DispatchCallback when an action is triggered.
 */
package app.ui3;

import task.DispatchCallback;

public interface ActionCallback {
    void onAction(DispatchCallback click);
}
