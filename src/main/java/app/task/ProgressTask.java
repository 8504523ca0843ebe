package app.task;

import app.async.ResultCallback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Callback of work that shows a progress label while it runs: the label goes when the work ends,
 * and a failure is shown. Kind 4 starts a watched session, kind 20 creates a product, kind 21
 * starts a joined session.
 */
public final class ProgressTask extends ResultCallback {
    public final Object owner;
    public final Object label;
    public final int kind;

    public ProgressTask(final Label label, final int kind) {
        this(null, label, kind);
    }

    public ProgressTask(final Object owner, final Object label, final int kind) {
        this.owner = owner;
        this.label = label;
        this.kind = kind;
    }

    public void onSuccess() {
        hideLabel();
    }

    public void fail(final Exception error) {
        onFailure(error);
    }

    public void onFailure(final Exception error) {
        hideLabel();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }

    private void hideLabel() {
        if (label instanceof Label) {
            ((Label) label).deactivate();
        }
    }
}
