/*
 * Handles the outcome of loading one background track for a BackgroundMusic owner. Each callback
 * carries the generation that BackgroundMusic.play assigned to its load, and a result or error
 * whose generation no longer matches the owner's is stale: it is dropped, and a stale player is
 * paused. A current result pauses and replaces the owner's previous player, wraps the new one in
 * LoopingAudio when the owner has a volume controller, and applies the owner's volume. If the
 * owner is still running, it then starts the player and schedules a BackgroundWatchdog to move the
 * playlist on.
 */
package music;

import audio.volume.LoopingAudio;
import audio.volume.VolumeController;
import app.async.Callback;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.IoError;
import app.events.Pausable;

/** Receives a loaded background track and starts it if its load is still current. */
public final class BackgroundLoadCallback extends Callback {

  /**
   * These codes match BackgroundMusic.state; 0 there means disposed and has no constant here.
   */
  private static final int STATE_IDLE = 1;
  private static final int STATE_PLAYER_RUNNING = 2;
  private static final int STATE_PLAYER_PAUSED = 3;

  public final BackgroundMusic owner;
  public final int generation;
  public final Acoustic[] acoustics;

  public BackgroundLoadCallback(BackgroundMusic owner, Acoustic[] acoustics, int generation) {
    this.owner = owner;
    this.acoustics = acoustics;
    this.generation = generation;
  }

  @Override
  public void onError(Exception error) {
    Diagnostics.logSevere("Error loading background music.", error);
    int currentGeneration;
    { /* Capture the generation while holding the lock, then release. */
      BackgroundMusic owner = this.owner;
      synchronized (owner.lock) {
        currentGeneration = owner.generation;
      }
    }
    if (this.generation != currentGeneration) {
      return;
    }
    BackgroundMusic owner = this.owner;
    // A disposed owner (state 0) stays disposed; any other state goes back to idle so that a later
    // play() can load again.
    if (owner.state != 0) {
      owner.state = 1;
    }
  }

  @Override
  public void onResult(Object obj) {

    MusicPlayer player = (MusicPlayer) obj;
    // A null result becomes an IoError naming the track at the owner's current index, reported
    // through this same callback.
    if (player == null) {
      this.report(new IoError("Error loading music object [" + this.acoustics[this.owner.index]
          + "].", null));
      return;
    }

    int currentGeneration;
    { /* Capture the generation while holding the lock, then release. */
      BackgroundMusic owner = this.owner;
      synchronized (owner.lock) {
        currentGeneration = owner.generation;
      }
    }
    if (this.generation != currentGeneration) {
      player.pause();
      return;
    }

    BackgroundMusic owner = this.owner;
    int state = owner.state;
    if (state == STATE_IDLE) {
      player.pause();
      return;
    }
    if (state == STATE_PLAYER_RUNNING || state == STATE_PLAYER_PAUSED) {
      /* Release the previous player. */
      Pausable previousPlayer = owner.current;
      if (previousPlayer != null) {
        previousPlayer.pause();
      }

      BackgroundMusic target = this.owner;
      VolumeController manager = target.manager;
      if (manager != null) {
        // The shared silent player is never wrapped, so BackgroundWatchdog can still spot it by
        // identity and give it its minimum wait.
        if (player != MusicPlayer.SILENT2) {
          player = new LoopingAudio(manager, player);
        }
        target.current = player;
      } else {
        /* No volume controller: use the player unwrapped. */
        target.current = player;
      }

      player.setVolume(this.owner.volume);

      /* Only start playback if the owner is still in the playing state. */
      BackgroundMusic check = this.owner;
      // The owner may have left state 2 while the previous player was being replaced, so the state
      // is read again before starting.
      if (check.state == STATE_PLAYER_RUNNING) {
        Acoustic[] acoustics = check.acoustics;
        if (acoustics != null) {
          if (check.looping && acoustics.length == 1) {
            player.loop();
          } else {
            player.play();
          }

          /* Schedule watchdog */
          BackgroundWatchdog watchdog = new BackgroundWatchdog(this.owner, this.generation);
          ConfigReport.getApp().setState(watchdog);
        }
      }
    } else {
      player.pause();
    }
  }

}
