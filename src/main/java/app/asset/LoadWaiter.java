package app.asset;

import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.load.TerminalStep;

/**
 * Waits for the asset cache to finish loading behind a busy label, then runs its action; if
 * loading failed it shows the error instead.
 */
public final class LoadWaiter extends app.load.LoadCallback {
    public final Label label;
    public final TerminalStep action;

    public LoadWaiter(Label label, TerminalStep action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public final void onDone() {
        this.label.deactivate();
        this.action.run();
    }

    /** The busy label stays as it is until the load ends. */
    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onFailure(Exception error) {
        this.label.deactivate();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
