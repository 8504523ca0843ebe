package batch;

/**
 * Receiver of one reply of a batched request: a Loader hands out one per value that it waits
 * for (see AsyncCallback), and the main handler that sessions report to is one too. The service
 * that answers decides which calls it makes on it.
 */
public interface Handler {
}
