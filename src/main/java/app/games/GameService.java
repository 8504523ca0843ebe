package app.games;

import app.network.BaseNetworkService;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for the games of the server: it keeps the filter that game lists are loaded
 * with.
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
}
