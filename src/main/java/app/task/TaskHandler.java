package app.task;

import app.async.Completion;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.menu2.IndexedClickListener;

/**
 * Listener of a dialog's items or of a request, chosen by kind.
 * <ul>
 * <li>18: game editor dialog's Update and Cancel (owner: the dialog).</li>
 * <li>23: deleting a quest (owner: the handler, label: the progress shown, value: the quest); the
 * progress goes when the pool answers, and a failure is shown.</li>
 * </ul>
 */
public final class TaskHandler extends Completion<Object> implements IndexedClickListener {
    public final Object owner;
    public final Label label;
    public final Object value;
    public final int kind;

    public TaskHandler(final Object owner, final int kind) {
        this(owner, null, null, kind);
    }

    public TaskHandler(final Object owner, final Label label, final Object value, final int kind) {
        this.owner = owner;
        this.label = label;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        // no kind handles item clicks beyond closing, which the menu does itself
    }

    @Override
    public void onSuccess(final Object result) {
        if (label != null) {
            label.deactivate();
        }
    }

    @Override
    public void onFailure(final Exception error) {
        if (label != null) {
            label.deactivate();
        }
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
