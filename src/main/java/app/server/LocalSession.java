/*
 * Runs a session on one local Mission whose only account is game.replay.info. Action methods build
 * alters with connection, an AiUpdater over game.session, and append them to queue. tick starts a
 * state-update task only while the session is online, nothing is pending and the queue is empty.
 * When that task's count reaches 100, tick moves its values into the queue. Saving schedules a
 * WorldSaveTask that reports back through SaveCallback.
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
import app.ids.Suid;
import codec2.ActorInput;
import game.mission.Mission;
import game.mission.MissionHolder;
import app.modpack.ModInfo;
import game.persistence.SharedState;
import pulse.Pulse;
import app.save.WorldSaveTask;
import app.async.Priority;
import core.DoneCallback;
import app.time.DateTime;
import app.vfs.VfsFile;
import app.view5.ScreenController;

/**
 * Single-player backend over a local Mission; outgoing alters collect in a queue that the caller
 * drains through getStore and pollResult.
 */
public final class LocalSession extends SinglePlayerSession {

    public final Mission game;
    public final JoinCommands factory;
    public final SharedState service;
    public final VfsFile runner;
    /**
     * FIFO of alters: addLast appends to the end, pop takes the front, and getStore peeks at index
     * 0.
     */
    public final RingBuffer queue;

    /**
     * Null when game.session was null at construction. tick creates it later once a session
     * exists, and release clears it.
     */
    public AiUpdater connection;
    public boolean busy;
    public final boolean paused;
    /**
     * The update task built by tick. It stays non-null from the build until its count reaches 100
     * and its values have been moved to the queue.
     */
    public WeaponValue pendingTask;

    public LocalSession(Mission s, JoinCommands f, VfsFile file, SharedState store) {
        runner = file;
        service = store;
        queue = new RingBuffer(32, 0);
        factory = f;
        game = s;
        // The connection is created now only if the mission already has a session.
        connection = game.session != null ? new AiUpdater(JoinCommands.factory, f, game.session)
                : null;
        busy = false;
        paused = false;
        pendingTask = null;
    }

    @Override
    public void queryGame(QueryCallback callback, Actor actor) {
        try {
            // actor must be non-null here, because its def id is read without a check. Any
            // exception ends in callback.fail.
            SwapAlter swap = connection.createSwap(game.session, getSettingsAccount().key, actor.def.id,
                    false);
            // A null swap is simply not queued, and the callback still succeeds.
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
            InitAlter a = connection.rules.createPlan(game.session, getSettingsAccount().key,
                    DateTime.now());
            // The alter goes to connection.dispatch first and is queued only if dispatch returns
            // normally. If dispatch throws, nothing is queued and callback.fail runs.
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
            JoinAlter a = connection.rules.createPipeline(game.session, getSettingsAccount().key,
                    actor == null ? null : actor.def.id, pulse, null, null, false);
            connection.dispatch(a);
            queue.addLast(a);
            callback.succeed();
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
            callback.fail(e);
        }
    }

    @Override
    public void submitDone(ActorInput input) {
        try {
            // The settings account key is passed in both the first and the third argument
            // positions.
            SendAlter a = connection.createGameSend(getSettingsAccount().key, game.session,
                    getSettingsAccount().key, input, false);
            if (a != null) {
                queue.addLast(a);
            }
        } catch (Exception e) {
            Diagnostics.logSevere("Error sending action.", e);
        }
    }

    @Override
    public void tick() {
        // Starting only when the queue is empty means each batch is fully drained before the next
        // one is built.
        if (!offline && pendingTask == null && !queue.isNotEmpty()) {
            if (connection == null && game.session != null) {
                connection = new AiUpdater(JoinCommands.factory, factory, game.session);
            }
            // If game.session is still null here, connection stays null and no update is built.
            if (connection != null) {
                pendingTask = connection.buildStateUpdate(game.session);
            }
        }
        // The task's output is moved to the queue only once progress reaches 100; until then
        // pendingTask also blocks getStore and pollResult.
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
            // Blocks getStore and pollResult while the save runs; nothing in this class clears the
            // flag again.
            busy = true;

            // Saving under a new name stores a copy with a fresh id.
            Mission state = game;
            VfsFile target = runner;
            if (name != null) {
                // The fresh id and the title are set on the object that copyOf returns. The save
                // path is then looked up from service for that object's new state.
                state = (Mission) Mission.SERIALIZER.copyOf(state);
                state.state.value = Suid.generateDefault();
                state.info.title = name;
                target = service.getPathFor(state.state);
            }

            SaveCallback custom = new SaveCallback(this, callback, 6);
            MissionHolder info = new MissionHolder(state.state);
            info.type = state.info.settings;
            info.start = state.info.primary;
            info.end = state.info.secondary;
            info.minTime = state.info.left;
            info.maxTime = state.info.right;
            info.limits = state.info.owner;
            info.owner = state.info.title;
            info.label = state.info.subtitle;
            info.ownerInfo = state.info.info;
            info.counter = state.info.count;
            // rank is the stage count and level the completed count, both cast to short, so counts
            // above 32767 wrap.
            info.rank = (short) state.stages.size;
            info.level = (short) state.countCompleted();

            WorldSaveTask save = new WorldSaveTask(service, state, target, info, custom);
            // The task is scheduled at Priority.MAX. The caller's callback is reached only through
            // SaveCallback, not from this method.
            ConfigReport.getApp().schedule(save, Priority.MAX);
        } else {
            callback.onDone();
        }
    }

    @Override
    public void delete(DoneCallback callback) {
        // With a file, game.discard runs before the callback; without one, only the callback runs.
        // runner itself is left as is.
        if (runner != null) {
            game.discard();
            callback.onDone();
        } else {
            callback.onDone();
        }
    }


    @Override
    public void release() {
        if (connection != null) {
            // markDirty runs before the reference is dropped. A later tick can build a new
            // AiUpdater from game.session.
            connection.markDirty();
            connection = null;
        }
    }

    // Retrieval

    @Override
    public Account findLocal(UserId key) {
        // Only the replay account's key matches, and any other key gives null.
        if (game.replay.info.key.equals(key)) {
            return getSettingsAccount();
        }
        return null;
    }

    @Override
    public Account getSettingsAccount() {
        return game.replay.info;
    }

    // Session Object

    @Override
    public Alter getStore() {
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
        // This scan ignores the pending and busy gating used by getStore, so it also counts alters
        // that callers cannot yet see.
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
        return game;
    }

    @Override
    public ScreenController getGameData() {
        return game.session;
    }

    @Override
    public ModInfo getPresence() {
        return game.info.settings;
    }

    // Info

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public WeaponValue getPending() {
        return pendingTask;
    }

    @Override
    public boolean isSaveable() {
        return runner != null;
    }
}
