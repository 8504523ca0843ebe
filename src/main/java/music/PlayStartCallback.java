package music;

import audio.volume.LoopingAudio;
import audio.volume.VolumeController;
import app.async.Callback;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.time.DateTime;

/** Starts a loaded one-track player and hands it to a {@link PlaybackWatchdog}. */
public final class PlayStartCallback extends Callback {

  /**
   * Its disposed flag, read under its lock, decides whether playback starts.
   */
  public final MusicLoader holder;
  public final float volume;
  public final VolumeController manager;
  /**
   * One-element arrays shared with the BackendRegistry result, so callers can see the outcome.
   */
  public final boolean[] started;
  public final boolean[] failed;
  public final Object source;

  public PlayStartCallback(MusicLoader holder, float volume, VolumeController manager,
      boolean[] started, boolean[] failed, Object source) {

    this.holder = holder;
    this.volume = volume;
    this.manager = manager;
    this.started = started;
    this.failed = failed;
    this.source = source;
  }

  @Override
  public void onError(Exception error) {
    // Flagged before logging so the caller sees the failure even if logging fails.
    this.failed[0] = true;
    Diagnostics.logDebug("Error playing music \"" + this.source + "\".");
  }

  @Override
  public void onResult(Object obj) {

    MusicPlayer player = (MusicPlayer) obj;
    player.setVolume(this.volume);
    VolumeController manager = this.manager;
    // The silent player stays unwrapped, because identity checks elsewhere compare against
    // SILENT2.
    if (player != MusicPlayer.SILENT2) {
      player = new LoopingAudio(manager, player);
    }

    // Taken before the disposal check and handed to the watchdog.
    long startTime = DateTime.currentMillis();

    boolean disposed;
    {
      synchronized (this.holder.lock) {
        // Read under the lock because pause() on the loader sets the flag under the same lock.
        disposed = this.holder.disposed;
      }
    }

    // A disposed loader never starts the player; the player is then paused here so its
    // resources are released.
    if (!disposed) {

      /* 1. Start playing */
      player.play();

      /* 2. Poll until playback ends */
      PlaybackWatchdog watchdog = new PlaybackWatchdog(this, startTime, player);
      // The watchdog takes over the started player until it is released.
      ConfigReport.getApp().setState(watchdog);
    } else {
      player.pause();
    }
  }

}
