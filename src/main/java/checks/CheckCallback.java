package checks;

import app.async.Callback;

/**
 * The callback of a yes/no check sent to the server: onSuccess gets the answer as a Boolean,
 * onFailure the error that the server sent instead.
 */
public abstract class CheckCallback extends Callback<Boolean> {
}
