package app.media;

/**
 * A sound of the skin (button push, swap, fail) that the interface plays as feedback.
 */
public interface MediaAsset {
    /**
     * Plays the sound once.
     *
     * @return the id of the playing instance, or -1 when nothing is played
     */
    long play();
}
