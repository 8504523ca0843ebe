/*
 * Startable audio that can be told to play.
 */
package audio.volume;

import app.events.Startable;

public interface PlayableAudio extends Startable {
    void play();
}
