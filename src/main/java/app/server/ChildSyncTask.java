/*
 * Implements SyncTask for a session that runs inside a GameSession. Its answers come from that
 * session's host state (access, connection, queue, executor) or from the remote's profile.
 * Queries, quitting and done-submissions are passed on to four abstract methods that subclasses
 * supply. connect runs a TransferTask on the host's executor, and quitAsync posts a SessionRequest
 * to the platform only while a user session is current.
 */
package app.server;

import actor.Actor;
import ai2.AiUpdater;

import core.DoneCallback;
import app.bundles.ui.LoadCallback;

import app.auth.UserSession;

import pulse.Pulse;

import codec2.ActorInput;

import app.async.ResultCallback;

import app.loading.SessionCallback;

import app.login.Sessions;

import app.error.FatalError;

import app.modpack.ModInfo;

import app.platform.Platform;

import app.account.Account;
import app.account.UserId;

import app.request.SessionRequest;

import media.discovery.GameSession;
import app.session.SessionHost;

import scheduler.Scheduler;

import app.transfer.TransferTask;

import action.ActionHandler;
import action.QueryCallback;

import game.mission.Mission;

/**
 * Sync task for a local child session: save and save-as finish at once, and there is no
 * server, main game or settings.
 */
public abstract class ChildSyncTask extends SyncTask {
  /**
   * Set once in the constructor; every query below reads through it.
   */
  public final GameSession session;

  public ChildSyncTask(GameSession session) {
    this.session = session;
  }

  @Override
  public final void queryGame(QueryCallback unitOfWork, Actor source) {
    // Forwards the same callback and actor to the subclass's queryState.
    this.queryState(unitOfWork, source);
  }

  @Override
  public final void save(DoneCallback c) {
    // Nothing is written; the callback is simply told at once.
    c.onDone();
  }

  @Override
  public final void saveAs(DoneCallback c, String username) {
    c.onDone();
  }

  /**
   * The flag is ignored: isOffline works out the state from the session itself, so calling this
   * changes nothing.
   */
  @Override
  public final void setOffline(boolean b) {
  }

  @Override
  public final boolean isPersistent() {
    return false;
  }

  /**
   * Offline when the session is read-only, its connection is closed or its queue is busy.
   */
  @Override
  public final boolean isOffline() {
    // The checks run in order: read-only config, then a closed connection, then a busy queue. The
    // first that holds answers.
    if (this.session.config.readOnly.isEnabled()) {
      return true;
    } else {
      SessionHost y = this.session.host;
      if (y.state.connection.closed) {
        return true;
      } else if (y.queue.isBusy()) {
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public final void delete(DoneCallback c) {
  }

  @Override
  public final Account getSettingsAccount() {
    // This is the same profile whose mode submitDone checks before sending.
    return this.session.getRemote().profile;
  }

  @Override
  public final AiUpdater getServerState() {
    return null;
  }

  @Override
  public final GameServer getServer() {
    return null;
  }

  @Override
  public final Mission getMainGame() {
    return null;
  }

  @Override
  public final ModInfo getPresence() {
    return this.session.host.state.access;
  }

  @Override
  public final boolean isSaveable() {
    return false;
  }

  @Override
  public final GameSession getContext() {
    return this.session;
  }

  @Override
  public final ClientConnection getLanSession() {
    return null;
  }

  @Override
  public final ActionHandler getSettings() {
    return null;
  }

  @Override
  public final void connect(LoadCallback callback, Actor actor, Pulse descriptor) {
    // The transfer runs on the host state's executor, not on the calling thread; 27 is passed to
    // TransferTask as it stands.
    Scheduler.submit(new TransferTask(this, callback, actor, descriptor, 27), this.session.host.state.executor);
  }

  @Override
  public final void quitAsync(StartupCallback l) {
    // With no current user session there is nothing to post, so the caller's callback goes
    // straight to confirmOrder.
    UserSession b = Sessions.current;
    if (b != null) {
      SessionCallback c = new SessionCallback(this, b, l);
      SessionHost host = this.session.host;
      // The request carries the user session, the host and a SessionCallback that wraps this task
      // with the caller's callback. It is posted to the platform, and this path returns without
      // calling confirmOrder.
      SessionRequest request = new SessionRequest(b, host, c, 13, (byte) 0);
      Platform.get().post(request);
      return;
    }
    this.confirmOrder(l);
  }

  @Override
  public final void submitDone(ActorInput n) {
    // Account modes with an ordinal of 2 or less (deleted, invalid, banned) are refused; the notice
    // is built and thrown to end the call.
    if (this.session.getRemote().profile.mode.ordinal() <= 2) {
      // The throw ends the call, so sendDone is never reached for a refused account.
      throw new FatalError("NoAccessETC[i18n]: No access.", null, 0);
    }
    this.sendDone(n);
  }

  public abstract void submitOrder(ResultCallback task, Actor actor, Pulse descriptor, UserId key, String name);

  public abstract void confirmOrder(ResultCallback c);

  public abstract void sendDone(ActorInput n);

  public abstract void queryState(QueryCallback unitOfWork, Actor reactor);
}
