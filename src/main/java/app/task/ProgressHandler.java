package app.task;

import app.callback.LoadCallback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Callback of a file being stored while a progress label shows (kind 1: an exported table): the
 * label goes when the store ends, and a failure is shown.
 */
public final class ProgressHandler implements LoadCallback<Object> {
    public final Label progress;
    public final int kind;

    public ProgressHandler(final Label progress, final int kind) {
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void onSuccess(final Object result) {
        progress.deactivate();
    }

    @Override
    public void onFailure(final Exception error) {
        progress.deactivate();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
