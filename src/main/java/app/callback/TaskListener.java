package app.callback;

import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.tasks2.DispatchTask;
import callback.ProgressCallback;

/**
 * Follows a task that a dispatch task starts; kind tells which, owner is the dispatch task.
 * <ul>
 * <li>20: the export of a movie (DeflateWriter.writeMovieFrames); its end dismisses the progress
 * label, and a failure is shown.</li>
 * </ul>
 */
public final class TaskListener extends ProgressCallback {

    public final Object owner;
    public final int kind;

    public TaskListener(final Object owner, final int kind) {
        super();
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onFailure(final Exception error) {
        switch (kind) {
            default:
                // 20
                ((Label) ((DispatchTask) owner).target).deactivate();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            default:
                // 20
                ((Label) ((DispatchTask) owner).target).deactivate();
                break;
        }
    }
}
