/*
 * Reads a time-sync reply in the same way as a join reply. The difference is that success clears
 * the session's secondary role instead of setting one. It then stores the user key, computes and
 * logs the offset from the server's long value, sets Clock only when syncClock is true, and runs
 * the callback. A failure reply or a transport failure goes to onError.
 */
package net.fenvalor;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import app.error.LevelError;

import app.io.FlowControlReader;

import app.time.Clock;

import chat.DelegatingCallback;

import rpc.ResponseListener;

import security.keys.UserKey;

/**
 * Used by Multiplayer
 */
public final class TimeSyncListener implements ResponseListener {

  public final ServerPlayer player;
  public final long baseTime;
  public final boolean syncClock;
  public final DelegatingCallback callback;

  public TimeSyncListener(final ServerPlayer player, final long baseTime, final boolean syncClock, final DelegatingCallback callback) {
    this.player = player;
    this.baseTime = baseTime;
    this.syncClock = syncClock;
    this.callback = callback;
  }

  @Override
  public final void onResponse(final FlowControlReader stream) {
    // read response
    if (stream.readBoolean()) {
      this.player.sessionState.primary = (UserKey)UserKey.cache.read(stream);
      this.player.sessionState.secondary = null;

      // calculate time offset
      long offsetEnd = stream.readLong();
      final long now = ConfigReport.getApp().monotonicTime();
      if (now > this.baseTime) {
        // For example, baseTime 2000 and now 6000 add 2 to the server value. There is no
        // correction when now is at or before baseTime.
        offsetEnd += (now - this.baseTime) / 2000L;
      }
      final long timeOffset = ConfigReport.getApp().currentTime() - offsetEnd;
      Diagnostics.logTrace("Time Offset to Server: " + (timeOffset >= 0 ? "+" : "") + timeOffset + "ms");
      if (this.syncClock) {
        Clock.setOffset(offsetEnd);
      }

      // report success
      this.callback.run();
    }
    else {
      final Exception ex = (Exception)LevelError.CODEC.read(stream);
      this.callback.onError(ex);
      return;
    }
  }

  @Override
  public final void onFailure(final Exception error) {
    this.callback.onError(error);
  }
}
