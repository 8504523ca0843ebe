package music;

import callback.TickTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.system.Platform;

/** Polls the background player and moves on to the next track when the current one ends. */
public final class BackgroundWatchdog implements TickTask {

  public final BackgroundMusic owner;
  public final int generation;

  public BackgroundWatchdog(BackgroundMusic owner, int generation) {
    this.owner = owner;
    this.generation = generation;
  }

  @Override
  public long nextDelay(long elapsed) {

    /* 1. Verify we haven't been staled */
    BackgroundMusic owner = this.owner;
    // Any state but playing (2) ends polling, including pause and disposal.
    if (owner.state != 2) {
      return -1L;
    }
    MusicPlayer current = owner.current;
    if (current == null) {
      return -1L;
    }

    // The first checks fall at 500 ms and 1000 ms, before the player is asked whether it runs.
    if (elapsed < 500L) {
      return 500L;
    }
    if (elapsed < 1000L) {
      return 1000L;
    }
    if (current.isRunning()) {
      /* 2. Stop polling if a newer load has started. */
      synchronized (this.owner.lock) {
        // Read under the lock because play() increments the generation under it.
        if (this.generation != this.owner.generation) {
          return -1L;
        }
      }
      /* 3. Poll more often on some platforms. */
      Platform os = ConfigReport.getApp().getSensorManager().platform;
      int maxDelay;
      // Platforms with ordinals 2 to 7 are polled every 100 ms, the rest every 250 ms.
      switch (os.ordinal()) {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          maxDelay = 100;
          break;
        default:
          maxDelay = 250;
          break;
      }
      return elapsed + maxDelay;
    }
    /* 4. The silent player is given at least 3 seconds. */
    else if (current == MusicPlayer.SILENT2) {
      // SILENT2 never runs, so without this floor the playlist would advance at about 1 second.
      if (elapsed < 3000L) {
        return 3000L;
      }
    }

    /* 5. The track has ended: release it and move on to the next one. */
    Acoustic[] acoustics = this.owner.acoustics;
    if (acoustics != null) {
      // Wraps around; with 3 tracks, index 2 becomes 0.
      this.owner.index = (this.owner.index + 1) % acoustics.length;

      try {
        // A failing release is logged so that the next track still starts.
        current.pause();
      } catch (Exception ignored) {
        Diagnostics.logTraceException("Error releasing background music object.", ignored);
      }
      // Cleared only if no newer player has replaced it meanwhile.
      if (current == this.owner.current) {
        this.owner.current = null;
      }
      this.owner.state = 1;
      // After wrapping to 0 without looping the playlist stops, left idle.
      if (this.owner.index > 0 || this.owner.looping) {
        this.owner.play();
      }
    }
    return -1L;
  }

}
