package app.async;

/**
 * A callback for an asynchronous request that hands back a result: the result callback under
 * the name that request code uses for it. {@link Callback} is one.
 *
 * @param <T> the type of the result.
 */
public abstract class AsyncCallback<T> extends ResultCallback<T> {
}
