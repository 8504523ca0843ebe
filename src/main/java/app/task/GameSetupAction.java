package app.task;

/**
 * A request to set up a game: the client holder that sends it, the setup request (options and
 * template) and the code of the game being set up.
 */
public final class GameSetupAction {
    public final Object clientHolder;
    public final Object request;
    public final Object code;

    public GameSetupAction(final Object clientHolder, final Object request, final Object code) {
        this.clientHolder = clientHolder;
        this.request = request;
        this.code = code;
    }
}
