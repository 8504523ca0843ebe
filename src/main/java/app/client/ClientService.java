package app.client;

/**
 * The service of the game server that answers the clients that connect to it; the server's
 * context hands it out, and each new connection is set up for it.
 */
public interface ClientService {
}
