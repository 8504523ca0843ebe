package app.async;

import app.callback.ErrorCallback;

/**
 * Follows a task to its end: success or error, with optional progress on the way.
 */
public abstract class ProgressCallback extends ErrorCallback {
}
