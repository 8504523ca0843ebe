package app.server;

import actor.Actor;
import ai2.AiUpdater;
import core.DoneCallback;

import app.async.Callback;
import alter.Alter;
import app.callback.CallbackTask;
import app.task.Task;

import pulse.Pulse;

import app.collect.ObjectArray;
import app.collect.WeaponValue;

import codec2.ActorInput;

import app.context.UserContext;

import app.error.AppException;

import app.bundles.ui.LoadCallback;

import app.meta.SessionType;

import app.modpack.ModInfo;

import app.profile.Profile;

import async.ProgressListener;

import app.asset.Holder;
import app.ids.Revision;

import app.account.Account;
import app.account.UserId;

import app.rpc.RpcTask;

import app.save.SaveHeader;

import app.session.Continuation;
import media.discovery.GameSession;
import app.session.SessionLoader;

import app.steps.SessionTask;

import action.ActionHandler;
import action.QueryCallback;

import game.mission.World;
import game.mission.Mission;
import app.snapshot.Snapshot;

import app.view5.ScreenController;

import app.boot.CallbackAdapter;
import app.checkout.UploadTask;
import ai2.JoinCommands;
import game.persistence.GameSave;
import game2.PlayerInfo;
import app.common.Signals;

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
   * Starts a database session on the template, with the codec that the transport holds, and hands
   * its holder to the callback.
   */
  public static void run(CallbackAdapter callback, UploadTask transport, GameSession template) {
    try {
      callback.complete(new TaskHolder(new DatabaseGameSession(transport, template)));
    } catch (Exception e) {
      callback.fail(e);
    }
  }

  /**
   * Joins the game at ip:port as the given player, after starting a server for it on that port when
   * rules are given (the game is hosted on this device). The callback gets the session's holder once
   * the server has answered the handshake; saves go to the given backend.
   */
  public static void execute(final Callback callback, UploadTask transport, JoinCommands rules,
      PlayerInfo player, int port, String ip, ScreenController game, GameSave saves) {
    final MultiplayerSession session = new MultiplayerSession();
    ClientConnection connection = null;
    try {
      if (rules != null) {
        session.server = new GameServer(transport, rules, game, port);
      }
      connection = new ClientConnection(transport);
      session.game = connection;
      session.saveBackend = saves;
      connection.connect(new app.async.ResultCallback<Object>() {
        @Override
        public void onSuccess(Object result) {
          callback.onSuccess(new TaskHolder(session));
        }

        @Override
        public void onFailure(Exception error) {
          session.release();
          callback.onFailure(error);
        }
      }, ip + ":" + port);
      // The server reads the joining player's info right after the handshake.
      PlayerInfo.INFO_CACHE.writeValue(connection.socket, player);
      connection.socket.flush();
    } catch (Exception e) {
      // A connection that could not be made has told the callback already (its reader's error).
      if (connection == null || connection.connectCallback != null) {
        session.release();
        callback.onFailure(e);
      }
    }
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
        World world = button;

        // Every actor is reset before the snapshot is taken, so the reset state is what gets
        // saved.
        for (int i = 0; i < world.actors.list.size; ++i) {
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

  public abstract void queryGame(QueryCallback callback, Actor ref);

  public abstract void release();

  public abstract void save(DoneCallback callback);

  public abstract void saveAs(DoneCallback callback, String newName);

  public abstract Alter pollResult();

  public abstract void setOffline(boolean offline);

  public abstract int getMinSlots();

  public abstract int getMaxSlots();

  public abstract boolean isPersistent();

  public abstract boolean isOffline();

  public abstract void delete(DoneCallback callback);

  public abstract void tick();

  public abstract int getKind();

  public abstract int countFlagged();

  public abstract String getLabel();

  public abstract Account findLocal(UserId id);

  public abstract Account getSettingsAccount();

  public abstract AiUpdater getServerState();

  public abstract GameServer getServer();

  public abstract Mission getMainGame();

  public abstract Account findRemote(UserId id);

  public abstract ScreenController getGameData();

  public abstract ModInfo getPresence();

  public abstract boolean isOnline();

  public abstract boolean isSaveable();

  public abstract void initialize(CallbackTask callback);

  public abstract GameSession getContext();

  /**
   * The connection of a LAN game; null for other sessions.
   */
  public abstract ClientConnection getLanSession();

  public abstract ActionHandler getSettings();

  public abstract Alter getStore();

  public abstract void quit(StartupCallback callback);

  public abstract void connect(LoadCallback callback, Actor ref, Pulse ink);

  public abstract void quitAsync(StartupCallback callback);

  public abstract void submitDone(ActorInput calldone);

  /** The signal that the screen last gave the session; IDLE while it waits for nothing. */
  public Signals signal = Signals.IDLE;

  /** Whether the play screen's HUD is hidden (a review, a dialog or the map view covers it). */
  public boolean hudHidden;

  /** The game that the session plays turn by turn; null while it plays none. */
  public CurrentGame currentGame;

  /** The online game that the session plays, with its setup; null for a session without one. */
  public ActiveGame activeGame;

  /** The lobby in which the session's players gather before the game; null outside one. */
  public Lobby lobby;

  /** The online session that is waiting to be loaded for this one; null when none is. */
  public GameSession pendingSession;

  public CurrentGame currentGame() {
    return this.currentGame;
  }

  /**
   * A snapshot of the game as it stands now: the stage that the main game is at, which play can be
   * restarted from (see app.boot.DispatchTask, which loads that stage).
   */
  public Snapshot snapshot() {
    Snapshot snapshot = new Snapshot();
    Mission game = getMainGame();
    snapshot.turn = game != null ? game.currentIndex : 0;
    return snapshot;
  }

  public ActiveGame getActiveGame() {
    return this.activeGame;
  }

  public Lobby getLobby() {
    return this.lobby;
  }

  public GameSession getPendingSession() {
    return this.pendingSession;
  }

  /**
   * Whether a player who has not joined may watch the game: always for a session without an online
   * game, else when the game's competition is visible.
   */
  public boolean allowsWatching() {
    GameSession context = getContext();
    return context == null || context.parent.match.rules.visible;
  }

  public void setSignal(Signals signal) {
    this.signal = signal;
  }

  public void setHudHidden(boolean hidden) {
    this.hudHidden = hidden;
  }

  /**
   * Whether the session can take requests: a LAN game once its connection to the server is
   * prepared; other sessions always.
   */
  public boolean isReady() {
    ClientConnection lan = getLanSession();
    return lan == null || lan.readyGate.a();
  }

  /**
   * The state update that the session is building for its host, or null when none is pending;
   * sessions that build no state updates have none.
   */
  public WeaponValue getPending() {
    return null;
  }
}
