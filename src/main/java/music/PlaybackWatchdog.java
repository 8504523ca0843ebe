package music;

import callback.TickTask;

/**
 * Polls a started one-track player every 100 ms and releases it once it has
 * stopped playing, its loader was disposed, or the {@code started} flag is set.
 */
public final class PlaybackWatchdog implements TickTask {

  /**
   * Shares the started and failed flags and the loader with the callback that created this
   * watchdog.
   */
  public final PlayStartCallback group;
  public final long startTime;
  public final MusicPlayer player;

  public PlaybackWatchdog(PlayStartCallback group, long startTime, MusicPlayer player) {

    this.group = group;
    this.startTime = startTime;
    this.player = player;
  }

  @Override
  public long nextDelay(long elapsed) {
    boolean stuck;
    // A set started flag stops polling at once, before the lock is taken.
    if (this.group.started[0]) {
      stuck = true;
    } else {
      synchronized (this.group.holder.lock) {
        stuck = this.group.holder.disposed;
        if (!stuck) {
          // Never true, since no long is below Long.MIN_VALUE; only disposal or the end of
          // playback stops polling here.
          stuck = startTime < Long.MIN_VALUE;
        }
      }
      if (!stuck) {
        /* Stop polling once the player has finished. */
        stuck = !this.player.isPlaying();
      }
    }

    if (stuck) {
      // Pausing releases the player whichever condition ended polling.
      this.player.pause();
    }

    if (stuck) {
      this.group.failed[0] = true;
      // -1 ends the task; otherwise the next check is 100 ms later.
      return -1L;
    }
    return elapsed + 100L;
  }
}
