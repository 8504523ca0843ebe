package music;

import audio.volume.AudioSource;

/**
 * A music player; {@link #SILENT2} is a shared player that plays nothing.
 *
 * @see BackgroundMusic
 */
public interface MusicPlayer extends AudioSource {

  /**
   * Callers compare players to this instance by identity to skip wrapping it or to give it extra
   * time.
   */
  public static final SilentMusicPlayer SILENT2 = new SilentMusicPlayer();

  boolean isPlaying();

  boolean isRunning();

  void loop();

}
