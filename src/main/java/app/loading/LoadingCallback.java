package app.loading;

import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.async.Callback;

/**
 * Ends the "loading..." label that was shown while a request ran; kind picks what else happens.
 * Kind 5 (and any other): the label goes away when the reply arrives, and a failure is shown in a
 * popup.
 */
public final class LoadingCallback extends Callback {
    public final int kind;
    public final Label progress;

    public LoadingCallback(Label progress, int kind) {
        this.kind = kind;
        this.progress = progress;
    }

    public void onSuccess(Object result) {
        switch (this.kind) {
            case 5:
            default:
                this.progress.hide();
                return;
        }
    }

    public void onFailure(Exception error) {
        switch (this.kind) {
            case 5:
            default:
                this.progress.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }
}
