package app.async;

/**
 * Receives the list that a request fetched, or the exception that ended it.
 *
 * @param <T> the type of the list.
 */
public interface ListCallback<T> extends DataCallback<T> {
}
