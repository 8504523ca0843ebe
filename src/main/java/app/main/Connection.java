package app.main;

import app.account.Account;

/**
 * The app's connection to the game's server as the main panel reaches it: the client signed in
 * over it, whose account decides which features show.
 */
public class Connection {

    /** The client signed in over this connection. */
    public final Client client = new Client();

    /**
     * A client of the server; its account is null while nobody is signed in.
     */
    public static final class Client {
        /** The account the client is signed in with. */
        public Account clan;
    }
}
