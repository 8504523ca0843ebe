package app.server;

import actor.Actor;
import app.palette.SyncState;
import core.DoneCallback;

import app.async.Callback;
import app.async.Signal;
import app.async.SignalCallback;
import app.task.Task;

import app.catalog.ItemDescriptor;

import app.change.Change;

import app.collect.ObjectArray;

import app.command.Command;

import app.context.UserContext;

import app.error.AppException;

import app.async.ResultCallback;

import app.meta.SessionType;

import app.system.Market;

import app.profile.Profile;

import async.ProgressListener;

import app.asset.Holder;
import app.ids.Revision;

import app.record.Record;
import app.record.RecordKey;

import app.rpc.RpcTask;

import app.save.SaveHeader;

import app.session.Continuation;
import media.discovery.GameSession;
import app.session.SessionLoader;

import app.steps.SessionTask;

import app.work.Selection;
import codec2.InputTask;

import game.mission.World;
import app.world.WorldView;

import game.mission.World;

/**
 * Base for session sync; the static helpers open sessions and write saves.
 */
public abstract class SyncTask {
  // Starts the session according to its type: the first type runs on the session's
  // queue, the second is loaded first.
  public static void open(Task c, UserContext userSession, GameSession session) {
    Holder handle = session.config.handle;
    SessionType[] types = SessionType.VALUES;
    // The session type is taken from the handle's revision info and mapped through its ordinal.
    int ordinal = types[((Revision) handle.value).getInfo().typeIndex].ordinal();
    if (ordinal != 0) {
      if (ordinal != 1) {
        Holder current = session.config.handle;
        // Any type other than the first two is rejected by throwing before anything is queued.
        String s = "Type not implemented: " + types[((Revision) current.value).getInfo().typeIndex];
        throw new AppException(s, 0);
      }
      // The second type is loaded first, and the continuation finishes the open afterwards.
      Continuation next = new Continuation(session, c, 14);
      new SessionLoader(session).start(new SessionTask(session, userSession, next, 18));
      return;
    }
    session.host.queue.post(new SessionTask(userSession, session, c, 17));
  }

  /**
   * Writes a save named "address:version", for example "slot:3", and optionally includes a world
   * snapshot.
   */
  public static void writeSave(Callback callback, UserContext userSession,
      Profile profile, SaveHeader type, int version, String address,
      World button, ProgressListener turtle) {
    try {
      SaveOptions options = new SaveOptions();
      options.partial = false;
      options.silent = false;

      if (button != null) {
        World world = (World) button;

        // Every actor is reset before the snapshot is taken, so the reset state is what gets
        // saved.
        for (int i = 0; i < ((ObjectArray) world.actors.items).size; ++i) {
          ((Actor) world.actors.get(i)).reset();
        }

        options.snapshot = new WorldSnapshot(userSession, profile, button, version);
      } else {
        options.snapshot = null;
      }

      options.listener = turtle;

      Continuation transform = new Continuation(options, callback, 15);
      String id = address + ":" + version;

      Upload input = new Upload(userSession);
      // Failures once the upload is open go to the transform continuation; earlier failures go
      // straight to the callback.
      try {
        input.name = id;
        input.open(new RpcTask(transform, input, 19), id);
        SaveHeader.CODEC.write(input.out, type);
        input.out.flush();
      } catch (Exception e) {
        transform.fail(e);
      }
    } catch (Exception e) {
      callback.fail(e);
    }
  }

  public abstract void applyWork(InputTask unitOfWork, Actor actor);

  public abstract void cancel();

  public abstract void sync(Signal c);

  public abstract void authenticate(Signal c, String username);

  public abstract Change nextChange();

  public abstract void setPaused(boolean b);

  public abstract int getPlayerCount();

  public abstract int getSpectatorCount();

  public abstract boolean isRemote();

  public abstract boolean isLocked();

  public abstract void subscribe(Signal c);

  public abstract void update();

  public abstract int getVersion();

  public abstract int getSlot();

  public abstract String getTitle();

  public abstract Record getRecord(RecordKey key);

  public abstract Record getOwnRecord();

  public abstract SyncState getSyncState();

  public abstract WorldSnapshot getSnapshot();

  public abstract WorldView getWorldView();

  public abstract Record findRecord(RecordKey key);

  public abstract World getWorld();

  public abstract Market getAccess();

  public abstract boolean isDirty();

  public abstract boolean isHost();

  public abstract void send(RpcTask callback);

  public abstract GameSession getSession();

  public abstract Selection getSelection();

  public abstract Change peekChange();

  public abstract void save(DoneCallback l);

  public abstract void transfer(ResultCallback callback, Actor a, ItemDescriptor descriptor);

  public abstract void load(SignalCallback l);

  public abstract void execute(Command n);
}
