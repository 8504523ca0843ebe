package action;

/**
 * Receives the answer of a game state query; a query that cannot be sent is reported through
 * onError.
 */
public interface QueryCallback {

    void onError(Exception error);
}
