/*
 * Handles the server's reply to a join request. On success it stores the returned user key and the
 * given role in the player's session state, computes and logs the clock offset to the server, and
 * runs the callback. A failure reply or a transport failure goes to the callback's onError.
 */
package net.fenvalor;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import app.error.LevelError;

import app.io.FlowControlReader;

import app.system.Market;

import app.time.Clock;

import chat.DelegatingCallback;

import rpc.ResponseListener;

import security.keys.UserKey;

/**
 * Used by Multiplayer
 */
public final class JoinListener implements ResponseListener {

  public final ServerPlayer player;
  public final Market role;
  public final long baseTime;
  public final boolean syncClock;
  public final DelegatingCallback callback;

  public JoinListener(final ServerPlayer player, final Market role, final long baseTime, final boolean syncClock, final DelegatingCallback callback) {
    this.player = player;
    this.role = role;
    this.baseTime = baseTime;
    this.syncClock = syncClock;
    this.callback = callback;
  }

  @Override
  public final void onResponse(final FlowControlReader stream) {
    // read response
    if (stream.readBoolean()) {
      this.player.sessionState.primary = (UserKey)UserKey.cache.read(stream);
      this.player.sessionState.secondary = this.role;

      // calculate time offset
      long offsetEnd = stream.readLong();
      // Corrects the server value by the elapsed monotonic time since baseTime divided by 2000.
      // For example, baseTime 1000000 and now 1300000 add 150. Nothing is added if now is not past
      // baseTime.
      final long now = ConfigReport.getApp().monotonicTime();
      if (now > this.baseTime) {
        offsetEnd += (now - this.baseTime) / 2000L;
      }
      // A positive result means local current time is ahead of the corrected server value. The log
      // puts '+' in front of zero or larger values.
      final long timeOffset = ConfigReport.getApp().currentTime() - offsetEnd;
      Diagnostics.logTrace("Time Offset to Server: " + (timeOffset >= 0 ? "+" : "") + timeOffset + "ms");
      // The offset is always logged, but Clock is changed only when syncClock is true.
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
