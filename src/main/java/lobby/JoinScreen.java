package lobby;

import app.menu2.PopupWidget;

/**
 * The screen that joins a game of the LAN lobby: dialog is the popup it shows, closed once the
 * game is connected; launcher holds the choice of what launches the joined game.
 */
public final class JoinScreen {
    /** The launch choice: binding is the selection whose current entry launches the game, if any. */
    public static final class Launcher {
        public Object binding;
    }

    public final PopupWidget dialog;
    public final Launcher launcher = new Launcher();

    public JoinScreen(PopupWidget dialog) {
        this.dialog = dialog;
    }
}
