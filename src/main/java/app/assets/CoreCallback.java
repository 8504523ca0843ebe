package app.assets;

import app.async.CompletionCallback;

/**
 * A callback told when work on the core assets completed or failed: the completion callback
 * under the name that asset code uses for it.
 *
 * @param <T> the type of the result.
 */
public abstract class CoreCallback<T> extends CompletionCallback<T> {
}
