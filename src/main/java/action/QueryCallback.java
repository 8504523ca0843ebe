package action;

/**
 * Receives the answer of a game state query: onSuccess once it is answered; a query that cannot
 * be sent is reported through onError.
 */
public interface QueryCallback extends tasks.TaskListener {

    void onError(Exception error);
}
