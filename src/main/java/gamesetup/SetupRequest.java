package gamesetup;

import app.codec5.Play;
import app.setup.GameOptions;

/**
 * A request to set up a game: the options to start it with and the play whose rules it follows.
 */
public final class SetupRequest {

    public final GameOptions options;

    public final Play template;

    public SetupRequest(GameOptions options, Play template) {
        this.options = options;
        this.template = template;
    }
}
