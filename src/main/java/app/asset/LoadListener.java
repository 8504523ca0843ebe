package app.asset;

import app.load.Callback;

/**
 * Receives a Callback to register.
 */
public interface LoadListener {
    void accept(Callback callback);
}
