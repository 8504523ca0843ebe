package app.async;

/**
 * Told once when a request that hands back no result succeeded, or why it failed.
 */
public interface DoneCallback {

    void onSuccess();

    void onFailure(Exception error);
}
