/*
 * Playable audio that can also be stopped.
 */
package audio.volume;

public interface StoppableAudio extends PlayableAudio {
    void stop();
}
