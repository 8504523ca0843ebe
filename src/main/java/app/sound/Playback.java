package app.sound;

/**
 * A track that is playing; stop ends it.
 */
public interface Playback {
    void stop();
}
