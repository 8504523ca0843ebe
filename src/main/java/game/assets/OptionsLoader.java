package game.assets;

import app.async.Callback;

/**
 * Loads the preview picture of a deck's options for the callbacks queued on it: each gets the
 * picture's bytes, or null when the options have no preview.
 */
public final class OptionsLoader {
    public final Options options;

    public OptionsLoader(Options options) {
        this.options = options;
    }

    /** Hands the preview's bytes to the callback; a failure to encode them goes to onFailure. */
    public final void enqueue(Callback callback) {
        byte[] data;
        try {
            data = options.bounds != null ? options.bounds.getBytes() : null;
        } catch (Exception error) {
            callback.onFailure(error);
            return;
        }
        callback.onSuccess(data);
    }
}
