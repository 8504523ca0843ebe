package music;

import app.callback.LoadCallback;
import app.backend2.TextKey;

/**
 * A piece of music that is loaded and handed to a callback as a {@link MusicPlayer}.
 *
 * @see MusicAcoustic
 */
public interface Acoustic {

  /**
   * Loads the music and hands a MusicPlayer to the callback's onResult.
   */
  void playOn(LoadCallback music);

  /**
   * Same as playOn, but with an explicit listener for the load.
   */
  void playWith(LoadCallback music, TextKey eventListener);

}
