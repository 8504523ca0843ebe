package app.dialogs;

import app.async.Callback;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Waits for the server to create something, by kind, while a progress label is shown.
 * <ul>
 * <li>13: an award (app.ui11.ActionHandler). Once it is made the label goes and the listener is
 * told that it is done; a failure takes the label down and is shown.</li>
 * </ul>
 */
public final class CreateCallback extends Callback<Object> {
    public final int kind;
    /** Shown while the request runs. */
    public final Label label;
    /** The session the request was made in. */
    public final ComponentProvider provider;
    /** Told once the creation is done. */
    public final app.gameui.Callback listener;

    public CreateCallback(Label label, ComponentProvider provider, app.gameui.Callback listener, int kind) {
        this.kind = kind;
        this.label = label;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            default:
                label.deactivate();
                listener.onDone();
                return;
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (kind) {
            default:
                label.deactivate();
                AbstractFontRenderer.showThrowablePopup(error, null);
                return;
        }
    }
}
