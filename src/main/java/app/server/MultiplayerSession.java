/*
 * Runs a multiplayer game on a ClientConnection, with an optional local GameServer. Most queries
 * and requests forward to the connection and fill in the key of its current account. Saving copies
 * the game data into a GameContext and schedules a WorldSaveTask, and the result reaches the
 * caller through a SaveCallback; the saving flag is set while this happens. delete checks that
 * flag and only records pendingDelete while it is set. release disconnects the client, then shuts
 * down the local server and hands the client and server sockets to a background task.
 */
package app.server;

import ai2.AiUpdater;
import app.account.Account;

import app.account.UserId;

import action.ActionHandler;

import action.QueryCallback;

import actor.Actor;

import app.render2.CallbackDispatcher;

import alter.Alter;

import app.config.ConfigReport;

import app.callback.CallbackTask;

import app.collect.OrderedStore;

import app.collect.RingBuffer;

import core.DoneCallback;

import app.async.Priority;

import app.view5.ScreenController;

import app.crash.Diagnostics;

import app.error.FatalError;

import app.editor6.DialogLauncher;

import app.ids.Suid;

import codec2.ActorInput;

import app.net2.AbstractFileHandle;

import app.net2.EndpointBase;

import app.modpack.ModInfo;

import game.persistence.GameSave;

import game2.PlayerSlot;

import pulse.Pulse;

import media.discovery.GameSession;

import app.save.WorldSaveTask;

import app.save.WorldStore;

import app.parse.TaskDispatcher;

import app.bundles.ui.LoadCallback;

import app.server.SaveCallback;

import app.util.ArrayUtils;

import app.vfs.VfsFile;

import app.callbacks.BackgroundTask;

import game.mission.Mission;

import game.mission.World;

import game.mission.WorldInfo;

public final class MultiplayerSession extends SyncTask
{
    /**
     * The local game server, if any.
     */
    public GameServer server;

    /**
     * The multi-player game connection.
     */
    public ClientConnection game;

    /**
     * The settings backend.
     */
    public ActionHandler settings;

    /**
     * The game save backend; saving is only possible while it is set.
     */
    public GameSave saveBackend;

    /**
     * Whether the game is currently being saved.
     */
    public boolean saving;

    /**
     * Set when deletion is requested while the game is being saved.
     */
    public boolean pendingDelete;

    @Override public void queryGame(QueryCallback callback, Actor ref)
    {
        ClientConnection user = game;

        // Uses the connection's current account key and the actor's id, which is null without ref.
        user.queryState(new CallbackDispatcher(callback, 15), user.getState().key, (ref != null) ? ref.def.id : null);
    }

    @Override public void tick()
    {
        game.tick();
    }

    @Override public void save(DoneCallback callback)
    {
        saveAs(callback, null);
    }

    @Override public void saveAs(DoneCallback callback, String newName)
    {
        // When nothing can be saved, the callback gets onDone at once, so callers see success even
        // though no file was written.
        if (isSaveable())
        {
            // Set before the work starts, so a delete that arrives meanwhile only records
            // pendingDelete; in this class only the catch below clears it.
            saving = true;

            try
            {
                ClientConnection session = game;

                // Calling getClass on a null owner throws NullPointerException, which the catch
                // below turns into the save error.
                session.owner.getClass();

                // The context is built from World.COPIER.copy of the game data rather than from
                // session.gameData itself.
                GameContext context = GameContext.create((ScreenController)World.COPIER.copy(session.gameData), null);
                PlayerSlot user = session.currentState;

                // The current player's slot is stored in the context under its info key.
                context.entries.put(user.info.key, user);

                // A new name gets a freshly generated id and the new label. With null, the current
                // id is kept, so getPathFor below yields the path for the existing game.
                if (newName != null)
                {
                    context.rules.id().value = Suid.generate(Suid.DEFAULT_TYPE, Suid.MAX_NODE);
                    context.rules.setLabel(newName);
                }

                WorldStore backend = (WorldStore)saveBackend;

                SaveCallback done = new SaveCallback(this, callback, 5);
                // The path is taken after the rename step, so it follows the new id when one was
                // generated.
                VfsFile file = backend.getPathFor(context.rules.id());
                WorldInfo info = WorldInfo.fromSession((World)context.rules);
                WorldSaveTask task = new WorldSaveTask(backend, context, info, file, done);

                // The save runs as a scheduled task at Priority.MAX, and saveAs returns before it
                // finishes; callback is reached through the SaveCallback, not from here.
                ConfigReport.getApp().schedule(task, Priority.MAX);
            }
            catch (Exception e)
            {
                // saving is cleared when building or scheduling the task fails, so a later save or
                // delete is not blocked.
                saving = false;
                callback.onError(FatalError.wrap(e, "ErrorSavingGameETC[i18n]: Error saving game.", null));
            }
        }
        else
        {
            callback.onDone();
        }
    }

    @Override public void setOffline(boolean offline)
    {
        // offline mode cannot be set; it's always assumed to be false
    }

    @Override public Alter getStore()
    {
        return game.getStore();
    }

    @Override public int countFlagged()
    {
        return game.countFlagged();
    }

    @Override public int getKind()
    {
        return game.kind;
    }

    @Override public boolean isSaveable()
    {
        // All three must be set, and delete applies the same test inline.
        return (saveBackend != null) &&
               (game != null) &&
               (game.gameData != null);
    }

    @Override public boolean isPersistent()
    {
        return true;
    }

    @Override public void delete(final DoneCallback callback)
    {
        // Exactly one of onDone or onError is called on every path, and an unsaveable session
        // reports done without touching any file.
        if ((saveBackend != null) &&
            (game != null) &&
            (game.gameData != null))
        {
            if (saving)
            {
                // During a save, the delete is only recorded in pendingDelete and reported as
                // done, so this call does not remove the file.
                pendingDelete = true;
                callback.onDone();
                return;
            }

            try
            {
                WorldStore destination = (WorldStore)saveBackend;
                ScreenController session = game.gameData;
                // The path comes from the current game data's id, the same lookup that saveAs uses
                // when no new name is given.
                VfsFile file = destination.getPathFor(session.id());

                ((AbstractFileHandle)file).delete();
            }
            catch (Exception e)
            {
                callback.onError(FatalError.wrap(e, "ErrorDeletingGameETC[i18n]: Error deleting game.", null));
                // Returns so that onDone is not also called after onError.
                return;
            }
        }

        callback.onDone();
    }

    @Override public void release()
    {
        // The client is disconnected first, and then the local server is shut down; this.server is
        // cleared at the end, so a second call skips the server part.
        ClientConnection session = game;

        if (session != null)
        {
            session.disconnect();
        }

        GameServer server = this.server;

        if (server != null)
        {
            EndpointBase socket;

            server.ticker = null;
            server.running = false;

            if ((socket = server.server) != null)
            {
                String address = String.valueOf(socket);
                // The client count is read before the loop clears the list, for the log line.
                int clientCount = server.clients.list.size;

                Diagnostics.logInfo("Multiplayer/Server: Closing Server at " + address + " (Client Count: " + clientCount + ").");

                RingBuffer clientSockets = new RingBuffer(16, 0);
                OrderedStore list = server.clients;

                for (int n = 0; n < list.list.size; ++n)
                {
                    // Each client's socket is collected and detached from its handler, and its
                    // worldSent flag is reset, before the client list is cleared.
                    ClientHandler client = (ClientHandler)list.getValue(n);

                    clientSockets.addLast(client.socket);

                    client.socket = null;
                    client.worldSent = false;
                }

                list.clear();

                socket = server.server;
                // The server socket is detached from the server before it and the client sockets
                // go to a BackgroundTask scheduled at standard priority.
                server.server = null;

                BackgroundTask task = new BackgroundTask(clientSockets, socket, 29, (byte)0);

                ConfigReport.getApp().schedule(task, Priority.STD);
            }
            else
            {
                // A missing socket means the server was already closed, so only the port is
                // logged.
                Diagnostics.logDetail(server.port, "Multiplayer/Server: Server Already Closed at Port {0}!");
            }

            this.server = null;
        }
    }

    @Override public int getMinSlots()
    {
        ClientConnection session = this.game;

        // Both counters are read while holding the connection's stateLock.
        synchronized (session.stateLock)
        {
            return session.requestCount;
        }
    }

    @Override public int getMaxSlots()
    {
        ClientConnection session = this.game;

        synchronized (session.stateLock)
        {
            return session.errorCount;
        }
    }

    @Override public String getLabel()
    {
        return game.getName();
    }

    @Override public Account findLocal(UserId id)
    {
        ClientConnection session = this.game;
        PlayerSlot player = null;

        // The connection's own account matches first; otherwise the state map and then the
        // expiring cache are searched while holding session.lock.
        if (ArrayUtils.equalsNullSafe(id, session.getState().key))
        {
            return session.getState();
        }
        else synchronized (session.lock)
        {
            if ((player = (PlayerSlot)session.stateMap.get(id)) == null)
            {
                player = (PlayerSlot)session.expiringCache.get(id);
            }
        }

        // The maps hold PlayerSlot entries, so the account is taken from info, and null is
        // returned when neither map has the id.
        return player != null ? player.info : null;
    }

    @Override public Account getSettingsAccount()
    {
        return game.getState();
    }

    @Override public Mission getMainGame()
    {
        return null;
    }

    @Override public AiUpdater getServerState()
    {
        GameServer server = this.server;

        if (server != null)
        {
            // Null when no local server is set.
            return server.actionHandler;
        }

        return null;
    }

    @Override public GameServer getServer()
    {
        return server;
    }

    @Override public Account findRemote(UserId id)
    {
        return null;
    }

    @Override public ScreenController getGameData()
    {
        return game.gameData;
    }

    @Override public ModInfo getPresence()
    {
        return game.clientInfo;
    }

    @Override public boolean isOnline()
    {
        return true;
    }

    @Override public boolean isOffline()
    {
        return false;
    }

    @Override public void initialize(CallbackTask callback)
    {
        game.init(callback);
    }

    @Override public GameSession getContext()
    {
        return null;
    }

    @Override public ClientConnection getLanSession()
    {
        return game;
    }

    @Override public ActionHandler getSettings()
    {
        return settings;
    }

    @Override public Alter pollResult()
    {
        return game.pollResult();
    }

    @Override public void quit(StartupCallback callback)
    {
        ClientConnection session = game;

        // The player is ready: sent as the game-init request (the server's InitAlter), as the
        // other sessions' quit makes one.
        session.confirmOrder(new CallbackDispatcher(callback, 16), session.getState().key);
    }

    @Override public void connect(LoadCallback callback, Actor ref, Pulse ink)
    {
        TaskDispatcher task = new TaskDispatcher(this, callback, ref, ink, 28);

        // The launch gets the connection's hasState flag together with a TaskDispatcher for this
        // session, the callback, the actor and the pulse.
        DialogLauncher.launch(task, game.hasState);
    }

    @Override public void quitAsync(StartupCallback callback)
    {
        ClientConnection session = game;

        // The player leaves the game: the quit request (the server's QuitAlter).
        session.quit(callback, session.getState().key);
    }

    @Override public void submitDone(ActorInput calldone)
    {
        ClientConnection session = game;

        // Sent under the key of the connection's current account.
        session.sendMessage(session.getState().key, calldone);
    }
}
