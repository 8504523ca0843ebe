package app.media;

/**
 * A sound of the skin (button push, swap, fail) that the interface plays as feedback.
 */
public interface MediaAsset {
    /**
     * Plays the sound once.
     */
    void play();
}
