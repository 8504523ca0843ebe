/*
 * Adapts four callback interfaces to one action, for completion, change, value change and refresh.
 * Each calls fire() on the owning item editor panel's listener, so any field edit raises the same
 * notification. The int passed to onValueChanged is ignored.
 */
package app.awards;

import app.checkout.CompletionListener;
import app.ui3.ValueCallback;
import app.ui8.Callback;
import ui.widget.Refreshable;

public final class EditorListener implements Callback, CompletionListener, ValueCallback, Refreshable {

    public final ItemEditorPanel owner;

    public EditorListener(ItemEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.listener.fire();
    }

    @Override
    public void onChange() {
        owner.listener.fire();
    }

    @Override
    public void onValueChanged(int value) {
        owner.listener.fire();
    }

    @Override
    public void refresh() {
        owner.listener.fire();
    }
}
