package app.comic;

import app.callbacks.ScreenLauncher;
import app.game.ui.StateHolder;
import app.gameui.DialogListener;
import app.menu2.ClickListener;

/**
 * Close listener of a panel that a ScreenLauncher shows: when the panel is closed, the launcher's
 * callback is told that its dialog is done. Kind 15 reaches the launcher through a StateHolder
 * (the minimap panel), every other kind is handed the launcher itself (the game menu).
 */
public final class PanelAction implements ClickListener {
    public final int kind;
    public final Object target;

    public PanelAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick() {
        ScreenLauncher launcher;
        switch(this.kind) {
        case 15:
            launcher = ((StateHolder) this.target).state;
            break;
        default:
            launcher = (ScreenLauncher) this.target;
            break;
        }
        if (launcher.onAccepted != null) {
            launcher.onAccepted.onAction();
        }
        // A launcher opened without a callback closes silently.
        DialogListener listener = (DialogListener) launcher.callback;
        if (listener != null) {
            listener.onDone();
        }
    }
}
