/*
 * Reports the outcome of a save-like request, chosen by kind: kind 0 stays silent on success and
 * forwards failures to the shared Completion instance, kind 1 shows the translated recording
 * messages and logs failures, and any other kind shows a game-saved message or logs a save error.
 */
package app.mail;

import app.async.Completion;

import app.async.ResultCallback;

import app.crash.Diagnostics;

import app.daemon.ComponentProvider;

import app.state.GameRegistry;

import app.ui13.GameBase;

public final class SaveCallback extends ResultCallback {

    public final int kind;

    public SaveCallback(int kind) {
        this.kind = kind;
        super();
    }


    private final void release() {
    }

    @Override
    public final void onSuccess() {
        switch (this.kind) {
            case 0:
                break;
            case 1: {
                ComponentProvider provider = GameRegistry.context;
                // The context is checked first, so a recording that ends while no context is
                // active shows nothing.
                if (provider != null && provider.isActive()) {
                    provider.getPanel().showMessage(GameBase.translate("RecordingTaken[i18n]: Recording Taken"));
                }
                break;
            }
            default:
                GameRegistry.context.getPanel().showMessage(GameBase.translate("GameSaved[i18n]: Game Saved"));
                return;
        }
    }

    @Override
    public final void onFailure(Exception error) {
        switch (this.kind) {
            case 0:
                // Kind 0 reports nothing itself; the shared Completion receives the error.
                Completion.INSTANCE.fail(error);
                return;
            case 1: {
                ComponentProvider provider = GameRegistry.context;
                if (provider != null && provider.isActive()) {
                    provider.getPanel().showMessage(GameBase.translate("RecordingFailed[i18n]: Recording Failed"));
                }
                // The failure is logged even when no message could be shown.
                Diagnostics.logSevere("Screen Recording: FAILED!", error);
                return;
            }
            default:
                Diagnostics.logSevere("Error saving game.", error);
                return;
        }
    }
}
