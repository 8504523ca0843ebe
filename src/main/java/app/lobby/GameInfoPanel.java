package app.lobby;

import app.menu2.PopupWidget;

/**
 * Panel with the details of a game, shown in its own popup window.
 */
public final class GameInfoPanel {
    public final PopupWidget screen;

    public GameInfoPanel(PopupWidget screen) {
        this.screen = screen;
    }
}
