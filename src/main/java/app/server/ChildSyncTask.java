package app.server;

import actor.Actor;
import app.palette.SyncState;

import app.async.Signal;
import app.async.SignalCallback;

import app.auth.UserSession;

import app.catalog.ItemDescriptor;

import app.command.Command;

import app.async.ResultCallback;

import app.loading.SessionCallback;

import app.login.Sessions;

import app.error.FatalError;

import app.system.Market;

import app.platform.Platform;

import app.record.Record;
import app.record.RecordKey;

import app.request.SessionRequest;

import media.discovery.GameSession;
import app.session.SessionHost;

import scheduler.Scheduler;

import app.transfer.TransferTask;

import app.work.Selection;
import codec2.InputTask;

import app.world.WorldView;

/**
 * Sync task for a local child session: sync and authenticate finish at once, and there is no
 * snapshot, view or selection.
 */
public abstract class ChildSyncTask extends SyncTask {
  public final GameSession session;

  public ChildSyncTask(GameSession session) {
    this.session = session;
  }

  @Override
  public final void applyWork(InputTask unitOfWork, Actor source) {
    this.doApplyWork(unitOfWork, source);
  }

  @Override
  public final void sync(Signal c) {
    c.done();
  }

  @Override
  public final void authenticate(Signal c, String username) {
    c.done();
  }

  @Override
  public final void setPaused(boolean b) {
  }

  @Override
  public final boolean isRemote() {
    return false;
  }

  /**
   * Locked when the session is read-only, its connection is closed or its queue is busy.
   */
  @Override
  public final boolean isLocked() {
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
  public final void subscribe(Signal c) {
  }

  @Override
  public final Record getOwnRecord() {
    return this.session.getRemote().profile;
  }

  @Override
  public final SyncState getSyncState() {
    return null;
  }

  @Override
  public final WorldSnapshot getSnapshot() {
    return null;
  }

  @Override
  public final WorldView getWorldView() {
    return null;
  }

  @Override
  public final Market getAccess() {
    return this.session.host.state.access;
  }

  @Override
  public final boolean isHost() {
    return false;
  }

  @Override
  public final GameSession getSession() {
    return this.session;
  }

  @Override
  public final Selection getSelection() {
    return null;
  }

  @Override
  public final void transfer(ResultCallback callback, Actor actor, ItemDescriptor descriptor) {
    // Transfers run on the host state's executor instead of the calling thread.
    Scheduler.submit(new TransferTask(this, callback, actor, descriptor, 27), this.session.host.state.executor);
  }

  @Override
  public final void load(SignalCallback l) {
    UserSession b = Sessions.current;
    // With a current user, loading is posted to the platform as a session request; without one it
    // runs directly.
    if (b != null) {
      SessionCallback c = new SessionCallback(this, b, l);
      SessionHost host = this.session.host;
      SessionRequest request = new SessionRequest(b, host, c, 13, (byte) 0);
      Platform.get().post(request);
      return;
    }
    this.doLoad(l);
  }

  @Override
  public final void execute(Command n) {
    // Roles with an ordinal of 2 or less are refused; the notice is built and then the throw ends
    // the call with a NullPointerException.
    if (this.session.getRemote().profile.role.ordinal() <= 2) {
      new FatalError("NoAccessETC[i18n]: No access.", null, 0);
      throw null;
    }
    this.doExecute(n);
  }

  public abstract void doTransfer(SignalCallback task, Actor actor, ItemDescriptor descriptor, RecordKey key, String name);

  public abstract void doLoad(SignalCallback c);

  public abstract void doExecute(Command n);

  public abstract void doApplyWork(InputTask unitOfWork, Actor reactor);
}
