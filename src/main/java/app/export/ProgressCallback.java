package app.export;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Ends the progress label of a request once it is done: kind 1 for a download, kind 4 for a new
 * coin pack, kind 6 for a game saved under a name. A failure also shows the error.
 */
public final class ProgressCallback extends Callback<Object> {

    public final Label label;
    public final int kind;

    public ProgressCallback(Label label, int kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 1:
            case 4:
            case 6:
                this.label.deactivate2();
                break;
            default:
                throw new IllegalStateException("Unknown progress callback kind: " + this.kind);
        }
    }

    @Override
    public final void onFailure(Exception error) {
        this.label.deactivate2();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
