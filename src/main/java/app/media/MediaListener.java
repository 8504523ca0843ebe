package app.media;

/**
 * Told when loading or handling a media file fails.
 */
public interface MediaListener {
    /**
     * When an error occurred.
     */
    void onFailure(Exception e);
}
