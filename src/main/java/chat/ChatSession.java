package chat;

import app.account.MemberKind;
import app.account.Team;
import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.behavior.ForwardingHandle;
import app.callback.RemoteClient;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.ids.Suid;
import app.io.RequestWriter;
import app.mail.SaveTask;
import app.network.BaseNetworkService;
import app.responses.ResponseHandler;
import app.task.TaskListener;
import app.async.Completion;
import async.ThreadGuard;
import app.time.DateTime;
import security.keys.Rank;

/**
 * Per-user session state of a chat connection.
 */
public class ChatSession extends ForwardingHandle {
    /**
     * Request queue.
     */
    public final ObjectList requestQueue;

    /**
     * Cached entries of the session.
     */
    public final OrderedStore cache;

    /**
     * Lock guarding the pending listeners.
     */
    public final Object lock;

    /**
     * Listeners waiting for the running request; null when no request is running.
     */
    public ObjectList pendingListeners;

    /**
     * Timestamp sent with requests unless the last send is stale.
     */
    public DateTime remoteId;

    /**
     * Adds an extra delay to refresh checks when set.
     */
    public boolean recentlyActive;

    /**
     * User this session refers to.
     */
    public final UserId userRef;

    /**
     * Timestamp for the last check.
     */
    public long lastCheckTime;

    /**
     * Timestamp for the last send attempt.
     */
    public long lastSentTime;

    /**
     * Members of the team, one {@link app.account.ChatEntry} each, as the answered member changes
     * left them.
     */
    public final ObjectList entries = new ObjectList(16, true);

    /**
     * Users whose request to join the team waits for an answer; an accepted one is removed.
     */
    public final OrderedStore pendingRequests = new OrderedStore(16);

    /**
     * Users who wait on the team for an answer about their membership; a rejected one is removed.
     */
    public final OrderedStore watchers = new OrderedStore(16);

    /**
     * Initializes a new instance of {@link ChatSession}.
     * @param manager
     *         Chat connection.
     * @param user
     *         User of the session.
     */
    public ChatSession(UserManager manager, UserId user) {
        // The manager passed here becomes the delegate. getView, getRateLimit and the request code
        // all cast the delegate back to UserManager.
        super(manager);
        // Both collections start at 128 slots. The cache size is what getRateLimit reports to
        // admins.
        requestQueue = new ObjectList(128, true);
        cache = new OrderedStore(128);
        lock = new Object();
        remoteId = null;
        userRef = user;
        // Long.MIN_VALUE means "never", so the first maybeRefresh is always due and the first
        // request always counts as stale.
        lastCheckTime = Long.MIN_VALUE;
        recentlyActive = false;
        lastSentTime = Long.MIN_VALUE;
    }

    /**
     * Obtains the underlying handle, which is a {@link UserManager}.
     */
    @Override
    public final BaseNetworkService getView() {
        return (UserManager) delegate;
    }

    /**
     * Returns the number of cached entries when the user's rank in the team is admin or higher; 0
     * otherwise.
     */
    public final long getRateLimit() {
        // The team is looked up fresh on each call, so a change of team takes effect the next time
        // this is called.
        Team team;
        {
            UserManager manager = (UserManager) delegate;
            UserId user = userRef;
            team = manager.getClanOf(user);
        }
        boolean isAdmin;
        if (team != null) {
            boolean matches;
            {
                Rank rank = Rank.ADMIN;
                Rank teamOwner = team.owner;
                // getClanOf returns the signed-in user's membership entry in this team, so
                // team.owner is the rank that user holds there; it must reach ADMIN.
                matches = rank.isReachedBy(teamOwner);
            }
            isAdmin = matches;
        } else {
            isAdmin = false;
        }
        if (isAdmin) {
            // The thread is checked before reading the cache list, which is read without taking
            // lock.
            ThreadGuard.check();
            ObjectList entries = cache.list;
            return entries.size;
        } else {
            return 0L;
        }
    }

    /**
     * Registers the listener and, if no request is running yet, sends the peer request to both clients.
     *
     * @param listener
     *         Listener to be notified when the request completes.
     */
    public final void requestOnlineState(Completion listener) {
        // The thread is checked before taking lock.
        ThreadGuard.check();
        ValueHolder firstResult;
        ValueHolder secondResult;
        {
            ObjectList listeners;
            boolean created;
            // Under lock, the first caller creates the list, and so becomes the one that sends.
            // Later callers only append and return. This stops a second request pair while one is
            // running.
            synchronized (lock) {
                listeners = pendingListeners;
                created = listeners == null;
                if (created) {
                    listeners = new ObjectList(2, true);
                }
                listeners.add(listener);
                // pendingListeners stays non-null until the request finishes, which is outside
                // this code. While it is set, maybeRefresh stays quiet.
                pendingListeners = listeners;
            }
            if (!created) {
                return;
            }
            firstResult = new ValueHolder(null);
            secondResult = new ValueHolder(null);
        }
        long now = DateTime.currentMillis();
        // after 30 minutes without a send, the request goes out without a timestamp
        boolean stale = lastSentTime < now - 1_800_000L;
        {
            // One loader joins both responses. The save task below runs after it has received both
            // results.
            AsyncLoader loader = AsyncLoader.create();
            {
                UserManager manager = (UserManager) delegate;
                ProgressCallback callback = loader.newDecodedLoad(firstResult);
                UserId user = userRef;
                MemberKind kind = MemberKind.PEER;
                // A stale session sends no since value, so the remote side gets no timestamp to
                // work from.
                DateTime since = stale ? null : remoteId;
                RemoteClient client = manager.primaryClient;
                try {
                    RequestWriter writer = client.newRequest();
                    // The two request blocks match field for field except for the client they use
                    // and the response id (19 vs 21). Keep them in step when the wire format
                    // changes.
                    writer.writeHeader((byte) 3);
                    writer.writeLong(0L);
                    writer.writeLong(64L);
                    if (user != null) {
                        writer.writePresent(true);
                        writer.beginBlock(1);
                        Suid.SERIALIZER.write(writer, (Suid) user.value);
                        writer.endBlock();
                    } else {
                        writer.writePresent(false);
                    }
                    MemberKind.SERIALIZER.write(writer, kind);
                    if (since != null) {
                        writer.writePresent(true);
                        writer.beginBlock(1);
                        writer.writeLong(since.millis);
                        writer.endBlock();
                    } else {
                        writer.writePresent(false);
                    }
                    // The final absent marker is part of the fixed field order. Removing it would
                    // shift everything the remote side reads after it.
                    writer.writePresent(false);
                    writer.send(new ResponseHandler(client, callback, 19));
                } catch (Exception e) {
                    callback.fail(e);
                }
            }
            {
                UserManager manager = (UserManager) delegate;
                ProgressCallback callback = loader.newDecodedLoad(secondResult);
                UserId user = userRef;
                MemberKind kind = MemberKind.PEER;
                DateTime since = stale ? null : remoteId;
                RemoteClient client = manager.secondaryClient;
                try {
                    RequestWriter writer = client.newRequest();
                    writer.writeHeader((byte) 3);
                    writer.writeLong(0L);
                    writer.writeLong(64L);
                    if (user != null) {
                        writer.writePresent(true);
                        writer.beginBlock(1);
                        Suid.SERIALIZER.write(writer, (Suid) user.value);
                        writer.endBlock();
                    } else {
                        writer.writePresent(false);
                    }
                    MemberKind.SERIALIZER.write(writer, kind);
                    if (since != null) {
                        writer.writePresent(true);
                        writer.beginBlock(1);
                        writer.writeLong(since.millis);
                        writer.endBlock();
                    } else {
                        writer.writePresent(false);
                    }
                    writer.writePresent(false);
                    writer.send(new ResponseHandler(client, callback, 21));
                } catch (Exception e) {
                    callback.fail(e);
                }
            }
            // The task gets stale and both holders, so its outcome can depend on whether a
            // timestamp was sent.
            loader.setCallDone(new SaveTask(this, stale, firstResult, secondResult, 2));
        }
    }

    /**
     * Hands the callback on once the session's data is up to date; it runs on the session's
     * thread.
     */
    public final void dispatch(app.async.ResultCallback callback) {
        ThreadGuard.check();
        callback.complete();
    }

    /**
     * Starts a request when none is running and the last check is older than the refresh interval.
     * @param longInterval ``true`` to use the longer interval; ``false`` for the shorter one.
     */
    public final void maybeRefresh(boolean longInterval) {
        ThreadGuard.check();
        boolean due;
        {
            ObjectList listeners;
            long checkedAt;
            // Only a snapshot is taken under lock. The decision is made outside it, so two callers
            // that both see no pending request can both call requestOnlineState, which then lets
            // only one of them send.
            synchronized (lock) {
                listeners = pendingListeners;
                checkedAt = lastCheckTime;
            }

            boolean pending = listeners != null;
            {
                due = false;

                if (!pending) {
                    long interval;
                    {
                        {
                            if (longInterval) {
                                // 300_000 ms is 5 minutes and 30_000 ms is 30 seconds.
                                // recentlyActive adds another 60_000 ms, e.g. 30 s + 60 s = 90 s.
                                interval = 300_000L;
                            } else {
                                interval = 30_000L;
                            }
                        }
                        long baseDelay = interval;
                        long extra;
                        {
                            if (recentlyActive) {
                                extra = 60_000L;
                            } else {
                                extra = 0;
                            }
                        }
                        long extraDelay = extra;
                        long now = DateTime.currentMillis();
                        // This check is still true when checkedAt is Long.MIN_VALUE, because now
                        // minus a few minutes stays well above it.
                        due = checkedAt < now - baseDelay - extraDelay;
                    }
                }
            }
        }
        if (due) {
            // Completion.NONE is added as the listener, so a refresh started this way notifies
            // no caller.
            requestOnlineState(Completion.NONE);
        }
    }

}
