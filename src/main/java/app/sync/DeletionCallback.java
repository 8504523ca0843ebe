package app.sync;

import app.async.DoneCallback;

/**
 * Told when a deletion is done: onSuccess once it is gone, onFailure with the error otherwise.
 */
public interface DeletionCallback extends DoneCallback {
}
