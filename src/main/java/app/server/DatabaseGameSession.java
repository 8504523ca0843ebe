/*
 * Runs a game session against a remote game database by writing binary requests over the parent
 * session's host connection. Each request method looks up the game key and the connection through
 * the FetchTask context and writes a one-byte command and then its fields. Optional ids are
 * written as a presence flag followed, when true, by a one-field record. The reply goes to a
 * dispatcher that wraps the caller's callback. tick sends the periodic sync, gated by
 * nextAttemptTime, and its reply goes to a SyncCallback. Queued changes in pending are read in
 * this class only while holding lock, and account lookups try a map before a cache.
 */
package app.server;

import app.account.Account;

import app.account.UserId;

import action.QueryCallback;

import actor.Actor;

import alter.Alter;

import app.config.ConfigReport;

import cache.ValueCache;

import app.callback.CallbackTask;

import callbacks.CallbackDispatcher;

import app.asset.Serializer;

import app.collect.ObjectMap;
import app.ids.Revision;

import app.collect.RingBuffer;

import connection.Connection;

import app.async.Callback;

import core.DoneCallback;

import async.ErrorHandler;

import app.async.ResultCallback;

import app.view5.ScreenController;

import app.crash.Diagnostics;

import app.backend2.ActionDispatcher;

import app.callback2.ResultForwarder;

import app.editor6.TaskCallbackHandler;

import app.profile2.TaskCallback;

import app.ids.IntCode;

import app.ids.Suid;

import app.ids.Value;

import codec2.ActorInput;

import codec2.TypedObjectCodec;

import pulse.Pulse;

import media.discovery.FetchTask;

import media.discovery.GameSession;

import app.time.DateTime;

import app.stream.StreamRequest;

import app.checkout.UploadTask;

/** Entry representing a game from the game database */
public final class DatabaseGameSession extends ChildSyncTask
{
    /**
     * Guards pending: getStore, countFlagged and pollResult each hold it while reading the queue,
     * so other code that changes the queue must hold the same monitor for those reads to stay
     * consistent.
     */
    public final Object lock = new Object();

    /**
     * The sending context.
     */
    public final FetchTask context;

    /**
     * One-way latency of the last sync request in ms, returned as the minimal slot count.
     */
    public int minSlots;

    /**
     * Moving average of that latency, returned as the maximal slot count.
     */
    public int maxSlots;

    /**
     * Message shown while syncing fails, returned as the label; null after a successful sync.
     */
    public String label;

    /**
     * Local entries, looked up first.
     */
    public ObjectMap localEntries;

    /**
     * Local entries, looked up if not found in {@link #localEntries}.
     */
    public ValueCache localFallback;

    /**
     * Remote entries, looked up first.
     */
    public ObjectMap remoteEntries;

    /**
     * Remote entries, looked up if not found in {@link #remoteEntries}.
     */
    public ValueCache remoteFallback;

    /**
     * The game-data entry.
     */
    public ScreenController gameData;

    /**
     * The player id sent with each sync request.
     */
    public Suid playerId;

    /**
     * The upload queue.
     */
    public final RingBuffer pending;

    /**
     * Time before which no new sync request is sent.
     */
    public long nextAttemptTime;

    /**
     * Live records of the game by key, kept up to date by {@link SyncCallback}.
     */
    public final ObjectMap records = new ObjectMap(64);

    /**
     * Extra records by the key of their record; an entry exists only while its record is live.
     */
    public final ObjectMap extras = new ObjectMap(64);

    /**
     * Removed records, kept so a later add can restore them without a fetch.
     */
    public final ObjectMap removedRecords = new ObjectMap(16);

    /**
     * Extras of the removed records.
     */
    public final ObjectMap removedExtras = new ObjectMap(16);

    /**
     * Revision of the last change appended to the pending queue.
     */
    public Revision revision;

    /**
     * Creates new game entry for game database.
     *
     * @param task the task providing the codec.
     * @param session the parent session.
     */
    public DatabaseGameSession(UploadTask task, GameSession session)
    {
        // The session goes to the parent class before the context is built from it.
        super(session);
        // task.target must be a TypedObjectCodec, or this cast throws ClassCastException and no
        // session is created.
        this.context = new FetchTask(session, (TypedObjectCodec)task.target);
        // The queue is final and assigned once, so the lock-guarded methods never see it replaced.
        this.pending = new RingBuffer(128, 0);
    }

    @Override public Alter getStore()
    {
        synchronized (lock)
        {
            // Returns the element at index 0 without removing it, or null when the queue is empty;
            // pollResult is the method that removes.
            return pending.isNotEmpty() ? (Alter)pending.getObject(0) : null;
        }
    }

    /**
     * Counts queued entries whose code is 88, walking from the last index down to 0; reads the
     * queue while holding the lock.
     */
    @Override public int countFlagged()
    {
        int count = 0;
        RingBuffer list = pending;

        synchronized (lock)
        {
            for (int index = list.size - 1; index >=0; --index)
            {
                // Each queued element is cast to Alter, so the queue must hold only Alter
                // instances; any other type throws ClassCastException while the lock is held.
                if (((Alter)list.getObject(index)).getCode() == 88)
                {
                    ++count;
                }
            }
        }

        // The count is returned after the lock is released, so the queue may already differ when
        // the caller uses it.
        return count;
    }

    @Override public int getKind()
    {
        // A fixed kind for every database session, whereas DelegatingSession reports its
        // connection's kind.
        return 1;
    }

    /**
     * Sends command 22 with the game key, the settings account's key, the actor's id, an optional
     * command record, the sender and the message, and passes the reply to a ResultForwarder around
     * callback.
     */
    @Override public void submitOrder(final ResultCallback callback, Actor actor,
                        Pulse command, UserId sender, String message)
    {
        UserId saveId = getSettingsAccount().key;
        // actorId stays null when no actor is given, and that null is passed as is to
        // Diagnostics.writeIntCode.
        IntCode actorId = (actor != null) ? actor.def.id : null;

        // The game key and the connection are read afresh on every call rather than kept on this
        // object.
        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Connection host = session.parent.host.connection;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)22);
            // The game key is optional. It is written either as flag true plus a one-field record
            // holding its Suid, or as flag false alone, so the reader knows whether a record
            // follows.
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            // Unlike the game key, the account key and later the sender are written with
            // UserId.CODEC directly, without a presence flag.
            Serializer userCodec = UserId.CODEC;
            userCodec.write(request, saveId);
            Diagnostics.writeIntCode(request, actorId);
            // The command record holds title, message, code, target and the from and to times in
            // that order, and the reader must expect the same order.
            if (command != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                request.putString(command.title);
                request.putString(command.message);
                request.writeInt(command.code);
                Diagnostics.writeIntCode(request, command.target);
                Serializer stampCodec = DateTime.pool;
                stampCodec.write(request, command.from);
                stampCodec.write(request, command.to);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            userCodec.write(request, sender);
            // A bare false flag is always written between the sender and the message text.
            request.putFlag(false);
            request.putString(message);
            request.send(new ResultForwarder(callback, 3));
        }
        catch (Exception e)
        {
            // Any exception while building or sending the request is reported to the same
            // callback, so the caller learns the outcome through one path.
            callback.onError(e);
        }
    }

    /**
     * Sends command 23 with just the game key and the settings account key, each flag-encoded. For
     * example, with a game key and no account key the body is true, a record with the game Suid,
     * and then false.
     */
    @Override public void confirmOrder(final ResultCallback callback)
    {
        Value saveId = getSettingsAccount().key;

        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Connection host = session.parent.host.connection;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)23);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (saveId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)saveId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            request.send(new ResultForwarder(callback, 4));
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    /**
     * Sends command 26 with the game key, the account key and calldone encoded with
     * ActorInput.CODEC. No caller callback exists here, so errors from the reply and from building
     * the request both go to DoneCallback.DEFAULT.
     */
    @Override public void sendDone(ActorInput calldone)
    {
        Diagnostics.logWarnMessage("Calldone should generally not be 'null' for DB-based order submission.");

        ErrorHandler callback = DoneCallback.DEFAULT;

        Value saveId = getSettingsAccount().key;

        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Connection host = session.parent.host.connection;
        Serializer codec = ActorInput.CODEC;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)26);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (saveId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)saveId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            codec.write(request, calldone);
            request.send(new TaskCallbackHandler(callback, 28));
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    /**
     * Sends command 27 with the game key, the account key and the referenced actor's id, which is
     * null when ref is null; a TaskCallbackHandler around callback handles the reply.
     */
    @Override public void queryState(QueryCallback callback, Actor ref)
    {
        Value saveId = getSettingsAccount().key;
        IntCode actorId = (ref != null) ? ref.def.id : null;

        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Connection host = session.parent.host.connection;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)27);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (saveId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)saveId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            Diagnostics.writeIntCode(request, actorId);
            request.send(new TaskCallbackHandler(callback, 29));
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    /**
     * The connection used for requests is reached through the parent session on each call and is
     * not stored in any field of this class.
     */
    @Override public void release()
    {
        // no action to perform
    }

    /**
     * Returns the field as last written by other code, read without taking lock.
     */
    @Override public int getMinSlots()
    {
        return minSlots;
    }

    @Override public int getMaxSlots()
    {
        return maxSlots;
    }

    @Override public String getLabel()
    {
        return label;
    }

    /**
     * Two-level lookup: the local map first, and the fallback cache only when the map yields null;
     * null comes back when neither has the id. Both fields must be set before the first call.
     */
    @Override public Account findLocal(UserId id)
    {
        Account player;
        if ((player = (Account)localEntries.get(id)) == null)
        {
            player = (Account)localFallback.get(id);
        }

        return player;
    }

    /**
     * Same two-level lookup as findLocal, over the remote map and cache.
     */
    @Override public Account findRemote(UserId id)
    {
        Account player;
        if ((player = (Account)remoteEntries.get(id)) == null)
        {
            player = (Account)remoteFallback.get(id);
        }

        return player;
    }

    @Override public ScreenController getGameData()
    {
        return gameData;
    }

    @Override public boolean isOnline()
    {
        return true;
    }

    /**
     * Sends command 20 with the game key and the session's pending value, each flag-encoded. The
     * reply, and any error while sending, go to a TaskCallback that wraps this session and
     * callback.
     */
    @Override public void initialize(final CallbackTask callback)
    {
        Callback done = new TaskCallback(this, callback, 17);

        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Value secret = session.getPendingValue();
        Connection host = session.parent.host.connection;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)20);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (secret != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)secret.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            request.send(new ActionDispatcher(host, done, 10));
        }
        catch (Exception e)
        {
            done.onError(e);
        }
    }

    /**
     * Removes an element via pop while holding lock, or returns null when the queue is empty, so a
     * poll never interleaves with countFlagged or getStore.
     */
    @Override public Alter pollResult()
    {
        synchronized (lock)
        {
            return pending.isNotEmpty() ? (Alter)pending.pop() : null;
        }
    }

    /**
     * Sends command 25 with the game key and the account key, each flag-encoded, and routes the
     * reply and any send error to callback through a CallbackDispatcher.
     */
    @Override public void quit(final StartupCallback callback)
    {
        Value saveId = getSettingsAccount().key;

        GameSession session = (GameSession)context.delegate;
        Value sessionId = session.match.gameKey;
        Connection host = session.parent.host.connection;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            request.putCommand((byte)25);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (saveId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)saveId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            request.send(new CallbackDispatcher(callback, 0));
        }
        catch (Exception e)
        {
            callback.onError(e);
        }
    }

    /**
     * Sends at most one sync request at a time. For example, with nextAttemptTime 1000 a tick at
     * 999 returns at once, while a tick at 1000 goes on because the check is strictly greater.
     */
    @Override public void tick()
    {
        long now = ConfigReport.getApp().currentTime();

        // not yet due, or a sync request is still running
        if (nextAttemptTime > now)
        {
            return;
        }

        // Pushed to the maximum before the request is built, so every later tick returns early
        // until some other code lowers it; this method never lowers it, not even when sending
        // fails.
        nextAttemptTime = Long.MAX_VALUE;

        // The SyncCallback gets the start time now, and it receives both the reply and any
        // exception from building the request.
        Callback done = new SyncCallback(this, now);

        // playerId is copied to a local and later written unconditionally with Suid.CODEC, without
        // a presence flag.
        Suid id = playerId;
        FetchTask context = this.context;
        GameSession session = (GameSession)context.delegate;

        Value sessionId = session.match.gameKey;
        Value secret = session.getPendingValue();

        Connection host = session.parent.host.connection;

        // The context's codec is handed to the ActionDispatcher together with done.
        TypedObjectCodec codec = context.request;

        try
        {
            StreamRequest request = host.beginStreamRequest();

            // Command 21 carries the game key and the pending value, flag-encoded as in
            // initialize, followed by the player id.
            request.putCommand((byte)21);
            if (sessionId != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)sessionId.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            if (secret != null)
            {
                request.putFlag(true);
                request.beginRecord(1);
                Suid.CODEC.write(request, (Suid)secret.value);
                request.endRecord();
            }
            else
            {
                request.putFlag(false);
            }
            Suid.CODEC.write(request, id);
            request.send(new ActionDispatcher(11, codec, done, false));
        }
        catch (Exception e)
        {
            done.onError(e);
        }
    }
}
