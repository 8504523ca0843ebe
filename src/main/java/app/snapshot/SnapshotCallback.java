package app.snapshot;

import app.async.ResultCallback;
import app.callbacks.BackgroundTask;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.tasks2.DispatchTask;

/**
 * Follows the write of an encoded snapshot for a background task; the kind selects the task whose
 * progress label it ends. Kind 10 is the image export of a dispatch task: the label is hidden
 * once the file is written, and on failure the error is shown as well.
 */
public final class SnapshotCallback extends ResultCallback {
    public final BackgroundTask owner;
    public final int kind;

    public SnapshotCallback(BackgroundTask owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 10:
                label().hide();
                return;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 10:
                label().hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }

    /** The progress label of the dispatch task that the background task works for. */
    private Label label() {
        return (Label) ((DispatchTask) this.owner.target).target;
    }
}
