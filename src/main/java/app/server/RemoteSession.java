/*
 * Drives a game whose players take turns through the slots of a GameContext, using one AiUpdater
 * built over game.rules cast to World. turn selects the slot whose account acts: connect and
 * submitDone advance it modulo game.size() after queuing their alter. The queue, tick, getStore
 * and pollResult work as in LocalSession. Saves schedule a WorldSaveTask with busy set. delete
 * removes savedGame unless a save is running.
 */
package app.server;

import app.account.Account;
import app.account.UserId;
import action.QueryCallback;
import actor.Actor;
import ai2.AiUpdater;
import ai2.JoinCommands;
import alter.Alter;
import alter.InitAlter;
import alter.JoinAlter;
import alter.SendAlter;
import alter.SwapAlter;
import app.bundles.ui.LoadCallback;
import app.server.SaveCallback;
import app.collect.RingBuffer;
import app.collect.WeaponValue;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.ids.Suid;
import codec2.ActorInput;
import game.mission.Mission;
import game.mission.World;
import app.modpack.ModInfo;
import game.persistence.GameSave;
import game2.PlayerSlot;
import pulse.Pulse;
import app.save.WorldEntry;
import app.save.WorldSaveTask;
import app.async.Priority;
import core.DoneCallback;
import app.time.DateTime;
import app.vfs.VfsFile;
import app.view5.ScreenController;

/**
 * Backend for a saved game with a rotating turn; getSettingsAccount follows turn through the
 * GameContext entries.
 */
public final class RemoteSession extends SinglePlayerSession {

    public final GameContext game;
    public final GameSave service;
    public final RingBuffer queue;

    public final AiUpdater connection;
    /**
     * Null once the file has been deleted; isSaveable and delete both test it.
     */
    public VfsFile savedGame;
    /**
     * Index into game's slots of the account that acts next; the modulo updates here keep it
     * within 0 to size-1.
     */
    public int turn;
    public boolean busy;
    /**
     * Set only by delete, and only while busy is true; nothing in this class reads it.
     */
    public boolean finished;
    public WeaponValue pendingTask;

    public RemoteSession(GameContext g, JoinCommands f, VfsFile file, GameSave store) {
        game = g;
        // g.rules must be a World, or this cast throws. The updater is built once and never
        // replaced.
        connection = new AiUpdater(JoinCommands.factory, f, (World) g.rules);
        savedGame = file;
        service = store;
        turn = 0;
        queue = new RingBuffer(32, 0);
        busy = false;
        finished = false;
        pendingTask = null;
    }

    @Override
    public void queryGame(QueryCallback callback, Actor actor) {
        try {
            // Unlike LocalSession, a null actor is allowed here and passes a null id.
            SwapAlter swap = connection.createSwap(game.rules, getSettingsAccount().key,
                    actor == null ? null : actor.def.id, false);
            if (swap != null) {
                queue.addLast(swap);
            }
            callback.onSuccess();
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
            callback.fail(e);
        }
    }

    @Override
    public void quit(StartupCallback callback) {
        try {
            // quit dispatches and queues like connect but does not advance turn.
            InitAlter a = connection.rules.createPlan(game.rules, getSettingsAccount().key, DateTime.now());
            connection.dispatch(a);
            queue.addLast(a);
            callback.succeed();
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
            callback.fail(e);
        }
    }

    @Override
    public void connect(LoadCallback callback, Actor actor, Pulse pulse) {
        try {
            JoinAlter a = connection.rules.createPipeline(game.rules, getSettingsAccount().key,
                    actor == null ? null : actor.def.id, pulse, null, null, false);
            connection.dispatch(a);
            queue.addLast(a);
            // turn advances only after dispatch and queuing have succeeded. For example, with 3
            // slots, turn 2 becomes (2+1)%3 = 0.
            turn = (turn + 1) % game.size();
            callback.succeed();
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
            callback.fail(e);
        }
    }

    @Override
    public void submitDone(ActorInput input) {
        try {
            // Both key reads happen before turn changes, so both arguments name the same player.
            SendAlter a = connection.createGameSend(getSettingsAccount().key, game.rules,
                    getSettingsAccount().key, input, false);
            if (a != null) {
                queue.addLast(a);
            }
            // turn advances even when createGameSend returns null and nothing was queued.
            turn = (turn + 1) % game.size();
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
        }
    }

    @Override
    public void tick() {
        if (!offline && pendingTask == null && !queue.isNotEmpty()) {
            // connection is final and non-null, so no lazy creation is needed here, unlike in
            // LocalSession.
            pendingTask = connection.buildStateUpdate(game.rules);
        }
        if (pendingTask != null && pendingTask.count == 100) {
            while (pendingTask.remaining() > 0) {
                queue.addLast(pendingTask.next());
            }
            pendingTask = null;
        }
    }

    @Override
    public void save(DoneCallback callback) {
        saveAs(callback, null);
    }

    @Override
    public void saveAs(DoneCallback callback, String name) {
        if (isSaveable()) {
            // Held until the save completes; delete checks it and defers deletion through
            // finished.
            busy = true;

            // Saving under a new name stores a copy with a fresh id.
            VfsFile target = savedGame;
            GameContext state = game;
            GameSave store = service;
            if (name != null) {
                // The object that cache.copy returns gets the fresh id and label, and the save
                // path is looked up for that new id.
                state = (GameContext) GameContext.cache.copy(state, World.SERIAL_CODEC);
                state.rules.id().value = Suid.generateDefault();
                state.rules.setLabel(name);
                target = store.getPathFor(state.rules.id());
            }

            // Save Game.
            SaveCallback custom = new SaveCallback(this, callback, 7);
            // store.wrap builds the WorldEntry for the rules before the task is scheduled.
            WorldEntry asset = store.wrap(state.rules);
            WorldSaveTask task = new WorldSaveTask(store, state, asset, target, custom);
            ConfigReport.getApp().schedule(task, Priority.MAX);
        } else {
            callback.onDone();
        }
    }

    @Override
    public void delete(DoneCallback callback) {
        if (savedGame != null) {
            // The callback completes at once while savedGame stays set and the file remains on
            // disk.
            if (busy) {
                finished = true;
                callback.onDone();
            } else {
                try {
                    savedGame.delete();
                    // Cleared after deletion, so isSaveable turns false and later saves and
                    // finishes only succeed.
                    savedGame = null;
                    callback.onDone();
                } catch (Exception e) {
                    // A failed delete leaves savedGame set, so delete can be called again.
                    callback.onError(FatalError.wrap(e, "ErrorDeletingGameETC[i18n]: Error deleting game.", null));
                }
            }
        } else {
            callback.onDone();
        }
    }


    @Override
    public void release() {
        // connection is final, so release keeps it. Unlike LocalSession, a later tick reuses the
        // same AiUpdater.
        if (connection != null) {
            connection.markDirty();
        }
    }

    // Retrieval

    @Override
    public Account findLocal(UserId userId) {
        // Looks the user id up in the store's order map, so any player in the game matches, not
        // only the one whose turn it is.
        PlayerSlot entry = (PlayerSlot) game.entries.order.get(userId);
        if (entry != null) {
            return entry.info;
        }
        return null;
    }

    @Override
    public Account getSettingsAccount() {
        // For example, after two connect calls in a 3-slot game, turn is 2 and the third slot's
        // account acts.
        PlayerSlot entry = game.getEntry(turn);
        if (entry != null) {
            return entry.info;
        }
        return null;
    }

    // Session Object

    @Override
    public Alter getStore() {
        // Same gating as getStore in LocalSession: saves and pending builds hide the queue.
        if (pendingTask != null || busy || !queue.isNotEmpty()) {
            return null;
        }
        return (Alter) queue.getObject(0);
    }

    @Override
    public Alter pollResult() {
        if (pendingTask != null || busy || !queue.isNotEmpty()) {
            return null;
        }
        return (Alter) queue.pop();
    }

    @Override
    public int countFlagged() {
        int count = 0;
        for (int i = queue.size - 1; i >= 0; i--) {
            if (((Alter) queue.getObject(i)).getCode() == 88) {
                count++;
            }
        }
        return count;
    }

    // Context

    @Override
    public AiUpdater getServerState() {
        return connection;
    }

    @Override
    public GameServer getServer() {
        return null;
    }

    @Override
    public Mission getMainGame() {
        // A remote session exposes no Mission; use getGameData for its rules.
        return null;
    }

    @Override
    public ScreenController getGameData() {
        return game.rules;
    }

    @Override
    public ModInfo getPresence() {
        return game.rules.getRoot();
    }

    // Info

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public boolean isPersistent() {
        // True here and false in LocalSession.
        return true;
    }

    @Override
    public WeaponValue getPending() {
        return pendingTask;
    }

    @Override
    public boolean isSaveable() {
        return savedGame != null;
    }
}
