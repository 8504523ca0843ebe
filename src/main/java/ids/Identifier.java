package ids;

/**
 * The id of an owner that tells whether it was made on this device, for a player who is not
 * signed in to the server, or by the server.
 */
public interface Identifier {
    boolean isLocal();
}
