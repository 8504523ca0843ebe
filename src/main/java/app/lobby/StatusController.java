package app.lobby;

import app.game.GameSession;
import app.ui8.Button;

/**
 * Asks the game service for the status of a game when its button is pressed: query and options
 * make up the request, result holds the latest answer, and pending is set while a request waits
 * to be sent, so a second press does not queue another.
 */
public final class StatusController {
    public final GameSession session;
    public final Button button;
    public Object query;
    public Object options;
    public Object result;
    public boolean pending;

    public StatusController(GameSession session, Button button, Object query, Object options) {
        this.session = session;
        this.button = button;
        this.query = query;
        this.options = options;
        this.pending = false;
    }
}
