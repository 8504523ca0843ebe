package app.callbacks;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.grid.TextLine;

/**
 * Callback of a queued load that shows a label while it waits; kind 1 is the plain "loading..."
 * wait: the label goes once the load ends, and a failure is shown to the user.
 */
public final class ActionCallback {
    public final TextLine label;
    public final ComponentProvider provider;
    public final int kind;

    public ActionCallback(final TextLine label, final ComponentProvider provider, final int kind) {
        this.label = label;
        this.provider = provider;
        this.kind = kind;
    }

    public void onSuccess() {
        switch (kind) {
            default:
                label.hide();
                break;
        }
    }

    public void onFailure(final Exception error) {
        switch (kind) {
            default:
                label.hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
        }
    }
}
