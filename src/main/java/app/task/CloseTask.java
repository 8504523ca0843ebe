package app.task;

import app.popup.Popup;

/**
 * Closes a popup when run (kind 17: the setup panel's popup).
 */
public final class CloseTask implements Runnable {
    public final Popup popup;
    public final int kind;

    public CloseTask(final Popup popup, final int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void run() {
        popup.close();
    }
}
