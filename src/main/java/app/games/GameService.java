package app.games;

import app.callback.ResultCallback;
import app.links.LinkCallback;
import app.network.BaseNetworkService;
import app.io.RequestWriter;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for the games of the server: it opens a "game://" link, plays a "play://"
 * link, and keeps the filter that game lists are loaded with.
 */
public final class GameService extends BaseNetworkService {
    /** Filter text game lists are loaded with; null lists every game. */
    public String filter;

    public GameService(UserManager session, Connection connection) {
        super(session, connection);
    }

    @Override
    public final ConnectionClient getConnection() {
        return this.connection;
    }

    @Override
    public final String getName() {
        return "games";
    }

    public final String getFilter() {
        return this.filter;
    }

    /**
     * Asks the server for the game a "game://" link names; the reply goes to the callback.
     */
    public final void openGame(LinkCallback callback, String url) {
        sendLink(callback, (byte) 1, url);
    }

    /**
     * Asks the server to join the play a "play://" link names; the reply goes to the callback.
     */
    public final void playGame(LinkCallback callback, String url) {
        sendLink(callback, (byte) 2, url);
    }

    /**
     * The request is the opcode followed by the whole link; a failure while sending is reported to
     * the callback instead of being thrown.
     */
    private void sendLink(LinkCallback callback, byte opcode, String url) {
        ConnectionClient client = this.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte(opcode);
            req.writeString(url);
            req.send(new ResultCallback(callback, 1));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }
}
