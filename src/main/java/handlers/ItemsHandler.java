package handlers;

import app.async.DoneCallback;

/**
 * Told whether a request that updates a user's items went through.
 */
public interface ItemsHandler extends DoneCallback {
}
