package operations;

/**
 * Told how an operation that the user started (a purchase, say) ended: it succeeded, the user
 * aborted it, or it failed with an error.
 */
public interface OperationListener {

    void onSucceeded();

    void onAborted();

    void postFailure(Exception cause);
}
