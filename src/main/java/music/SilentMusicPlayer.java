/*
 * Shared do-nothing player used as MusicPlayer.SILENT2; every method is empty or returns false or
 * zero.
 */
package music;

/** No-op player that plays nothing. */
public final class SilentMusicPlayer implements MusicPlayer {

  @Override
  public void run() {
  }

  @Override
  public void pause() {
  }

  @Override
  public float getVolume() {
    return 0;
  }

  @Override
  public boolean isPlaying() {
    return false;
  }

  @Override
  public boolean isRunning() {
    // Returning false makes BackgroundWatchdog treat it as ended, but only after a 3000 ms
    // minimum.
    return false;
  }

  @Override
  public void loop() {
  }

  @Override
  public void play() {
  }

  @Override
  public void setVolume(float volume) {
  }

  @Override
  public void stop() {
  }
}
