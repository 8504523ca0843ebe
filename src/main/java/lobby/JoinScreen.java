package lobby;

import app.menu2.PopupWidget;

/**
 * The screen that joins a game of the LAN lobby: dialog is the popup it shows, closed once the
 * game is connected.
 */
public final class JoinScreen {
    public final PopupWidget dialog;

    public JoinScreen(PopupWidget dialog) {
        this.dialog = dialog;
    }
}
