package app.links;

import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Callback of a link sent to the games service of the server: kind 2 for a "game://" link, kind 3
 * for a "play://" link; both are answered alike. The loading label goes when the reply comes in
 * either way; the server's answer for the link is shown to the user, and a failure is shown
 * instead.
 */
public final class LinkCallback extends Callback {
    public final Label loading;
    public final int kind;

    public LinkCallback(Label loading, int kind) {
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        this.loading.deactivate();
        String answer = (String) result;
        // An empty answer means the server had nothing to tell about the link.
        if (answer == null || answer.isEmpty()) {
            return;
        }
        AbstractFontRenderer.showMessagePopup(answer, null);
    }

    @Override
    public final void onFailure(Exception error) {
        this.loading.deactivate();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
