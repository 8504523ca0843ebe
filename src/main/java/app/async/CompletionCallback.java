package app.async;

/**
 * A callback told when a job completes or fails: the completion under the name that its callers
 * use for it.
 *
 * @param <T> the type of the result.
 */
public abstract class CompletionCallback<T> extends Completion<T> {
}
