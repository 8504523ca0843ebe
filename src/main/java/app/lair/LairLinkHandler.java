package app.lair;

import app.asset.ProgressCallback;
import app.asset.Serializer;
import app.avatar.TaskCallback;
import app.account.UserId;
import app.cache.TimedLruCache;
import app.codec5.GameKey;
import app.codec5.PlayKey;
import app.collect.ByteBuffer2;
import app.crash.LairQuery;
import app.error.ConfigError;
import app.ids.Suid;
import app.network.AppState;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.ranking2.RankingKey;
import app.rota.ServiceType;
import app.task2.ResultHandler;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.util.ArrayUtils;
import app.view4.JoinStage;
import app.view4.RoomRegistry;
import app.wall.WallCache;
import app.async.AsyncCallback;
import app.async.Callback;
import app.async.CompletionCallback;
import async.ThreadGuard;
import chat.UserManager;
import connection.Connection;
import app.core.App;
import app.error2.ArenaException;
import game.mission.DigestResolver;
import media.discovery.CallbackDispatcher;
import media.discovery.RoomController;
import relay.RelayCallback;

/**
 * The handler for the "lair" service
 */
public final class LairLinkHandler
        extends BaseNetworkService {

    /**
     * Poll interval for state ordinal 0, and whenever no result is cached
     */
    private static final long POLL_SHORT_INTERVAL = 30000;

    /**
     * Poll interval for state ordinal 1
     */
    private static final long POLL_MEDIUM_INTERVAL = 90000;

    /**
     * Poll interval for state ordinal 2
     */
    private static final long POLL_LONG_INTERVAL = 420000;

    /**
     * the lair service type
     */
    public static final ServiceType LAIR_NAME = new ServiceType(
            "lair");

    /**
     * The user the result cache belongs to
     */
    public UserId currentEpoch;

    public final DigestResolver digestResolver;

    public final Serializer pool;

    /**
     * The worker for room-loading and scheduled tasks
     */
    public final ProtoBinding taskQueue;

    public final WallCache timer;

    /**
     * Guards the result cache and its epoch
     */
    public final Object lock3 = new Object();

    /**
     * The user the cached result belongs to
     */
    public UserId cachedKey;

    /**
     * System-time the cached result was reported at
     * ({@link Long#MAX_VALUE} while a fetch is running)
     */
    public long cacheTimestamp;

    /**
     * The cached result
     */
    public RoomRegistry cachedResult;

    /**
     * The epoch-local cache
     */
    public TimedLruCache resultCache;

    /**
     * Creates the service handler instance
     */
    public LairLinkHandler(
            UserManager app,
            ResultHandler resultHandler,
            ProtoBinding transparentWorker,
            WallCache backgroundWorker,
            Serializer queryPool,
            DigestResolver taskHandler) {
        super(app, resultHandler);
        taskQueue = transparentWorker;
        timer = backgroundWorker;
        pool = queryPool;
        this.digestResolver = taskHandler;
        new ByteBuffer2(32);
        app.getUser();
        cachedResult = null;
        cachedKey = app.getUser();
        // Long.MIN_VALUE marks "never fetched", so any staleness check treats the cache as
        // expired.
        cacheTimestamp = Long.MIN_VALUE;
        // The cache holds 16 controllers on high-end devices and 2 otherwise, because 8 << 1 is 16
        // and 1 << 1 is 2.
        resultCache  = new TimedLruCache((App.getApp().getDeviceInfo().isHighEnd() ? 8 : 1) << 1);
        currentEpoch = null;
    }

    /**
     * Returns the name of this service-handler
     *
     * @return The name
     */
    @Override
    public String getName() {
        return "lair";
    }

    /**
     * Returns the connection handler of this service
     *
     * @return The handler
     */
    @Override
    public Connection getConnection() {
        return (ResultHandler) connection;
    }

    /**
     * Drops the cached result when the current user has changed
     */
    public void refreshEpoch() {
        ThreadGuard.check();
        // The cache is kept only while the current user equals cachedKey. A null user always
        // clears it.
        if (session.getUser() != null && session.getUser().equals(cachedKey)) {
            return;
        }
        cachedResult = null;
        cachedKey = session.getUser();
        cacheTimestamp = Long.MIN_VALUE;
    }

    /**
     * Fills the given registry from the cached result if it is recent enough,
     * else fetches it first.
     *
     * @param requester The request-callback
     * @param lair      The registry to fill
     */
    public void requestSnapshot(
            CompletionCallback requester,
            RoomRegistry lair) {
        refreshEpoch();
        RoomRegistry cached = cachedResult;
        // A result older than 180000 ms (3 minutes) is fetched again before the registry is
        // filled. Otherwise the cached copy is merged in and the request completes at once.
        if (cached == null
                || cacheTimestamp < (DateTime.currentMillis() - 180000L)) {
            fetchFor(
                    new TaskCallback(lair, requester, 13),
                    session.getUser());
        } else {
            lair.mergeFrom(cached);
            requester.complete();
        }
    }

    /**
     * Returns the cached result and starts a refresh once the
     * poll interval of the given state has passed.
     *
     * @return The cached result, may be `null`
     */
    public RoomRegistry poll(
            AppState state) {
        refreshEpoch();
        if (isLoggedIn()) {
            RoomRegistry cached = cachedResult;
            // With no cached result the short 30 s interval applies whatever the state is. This is
            // so a first result is fetched quickly.
            long pivot = POLL_SHORT_INTERVAL;
            if (cached != null) {
                pivot = switch (state.ordinal()) {
                    case 0 -> POLL_SHORT_INTERVAL;
                    case 1 -> POLL_MEDIUM_INTERVAL;
                    case 2 -> POLL_LONG_INTERVAL;
                    // Only state ordinals 0 to 2 are supported. Any other state throws, but only
                    // when a cached result exists.
                    default -> throw new ArenaException("Polling not implemented: " + state, 0);
                };
            }
            // While a fetch is running cacheTimestamp is Long.MAX_VALUE, so this test fails and
            // polling starts no second fetch.
            if ((DateTime.currentMillis() - pivot) >= cacheTimestamp) {
                // Marks a fetch as running so no second one is started
                cacheTimestamp = Long.MAX_VALUE;
                fetchFor(
                        new app.callback4.ResultCallback(
                                this, 7),
                        session.getUser());
            }
        }
        return cachedResult;
    }

    /**
     * Fetches the lair of the given user; for the current user a recent
     * cached result is used.
     *
     * @param dest     The callback receiving the result
     * @param contrib The user to fetch the lair for
     */
    public void fetchFor(
            AsyncCallback dest,
            UserId contrib) {
        refreshEpoch();
        if (ArrayUtils.equalsNullSafe(
                contrib,
                session.getUser())
        ) {
            // Query the lair for the local player
            RoomRegistry cached = cachedResult;
            long time = cacheTimestamp;
            // A cached result is reused only if it is at most 20000 ms old and no fetch is marked
            // as running. MIN_VALUE and MAX_VALUE force a new query.
            if (cached == null
                    || time == Long.MIN_VALUE
                    || time == Long.MAX_VALUE
                    || time < (DateTime.currentMillis() - 20000)) {
                // This is set before the query starts, so poll and requestSnapshot see a fetch in
                // progress.
                cacheTimestamp = Long.MAX_VALUE;
                LairQuery.run(
                        new RelayCallback(
                                this, dest, 10),
                        this,
                        JoinStage.JOINED,
                        TimeClass.DEFAULT,
                        TimeClass.STANDARD_ALIAS,
                        session.getUser());
            } else {
                dest.onResult(cached);
            }
        } else {
            // Query the lair for any other contributor
            LairQuery.run(
                    dest,
                    this,
                    JoinStage.JOINED,
                    TimeClass.DEFAULT,
                    TimeClass.STANDARD_ALIAS,
                    contrib);
        }
    }

    /**
     * Schedules a task reporting to the given callback
     */
    public void scheduleTask(
            ProgressCallback callback) {
        // The start value is 0 and the end value is Long.MAX_VALUE.
        taskQueue.schedule(
                new TaskCallback(
                        16, this, callback, false),
                0L,
                Long.MAX_VALUE,
                false);
    }

    /**
     * Resolves a game by a link pattern
     *
     * @param cb   The request-callback
     * @param link The link to resolve (pattern `play://<roomKey>,<playKey>` or `game://<roomKey>,<playKey>`)
     */
    public void handleLink(
            Callback cb,
            String link) {
        if (link != null && link.startsWith("play://")) {
            try {
                // Missing parts throw ArrayIndexOutOfBounds, and bad ids throw from Suid. Both are
                // reported as a ConfigError to cb, never thrown.
                String[] parts = link.substring("play://".length()).split(",");
                RankingKey roomKey = new RankingKey(
                        new Suid(parts[0]));
                PlayKey playKey = new PlayKey(
                        new Suid(parts[1]));
                resolveOrLoad(
                        new TaskCallback(cb, playKey, 15),
                        roomKey);
                return;
            } catch (Exception e) {
                cb.onError(
                        new ConfigError(e, "Error parsing play-link.", null));
                return;
            }
        } else if (link != null && link.startsWith("game://")) {
            try {
                String[] parts = link.substring("game://".length()).split(",");
                RankingKey roomKey = new RankingKey(
                        new Suid(parts[0]));
                PlayKey playKey = new PlayKey(
                        new Suid(parts[1]));
                resolveOrLoad(
                        new TaskCallback(cb, playKey, 15),
                        roomKey);
                return;
            } catch (Exception e) {
                cb.onError(
                        new ConfigError(e, "Error parsing play-link.", null));
                return;
            }
        }
        cb.onError(new ConfigError("Wrong protocol (play:// expected).", null));
    }

    /**
     * Resolves a room-controller, from the cache or by loading it
     *
     * @param cb   The request-callback
     * @param roomKey The room to resolve
     */
    public void resolveOrLoad(
            AsyncCallback cb,
            RankingKey roomKey) {
        // A cache hit answers synchronously on the caller's thread. A miss loads on taskQueue and
        // caches the result through CacheCallback.
        RoomController controller = getCached(roomKey);
        if (controller != null) {
            cb.onResult(controller);
            return;
        }
        CacheCallback nestedCb = new CacheCallback(this, cb, 1);
        CallbackDispatcher dispatcher = new CallbackDispatcher(nestedCb, this, 0);
        TaskCallback task = new TaskCallback(12, this, dispatcher, false);
        taskQueue.submit(
                task,
                roomKey,
                false);
    }

    /**
     * Returns the cached {@link RoomController} by its key; the cache is
     * cleared when the user has changed.
     */
    public RoomController getCached(RankingKey roomKey) {
        // This compares by reference, not equals, so even an equal but distinct UserId object
        // clears the cache. The first lookup after a change always misses.
        if (currentEpoch != session.getUser()) {
            synchronized (lock3) {
                if (resultCache != null) {
                    resultCache.evictAll();
                }
                currentEpoch = session.getUser();
            }
            return null;
        }
        synchronized (lock3) {
            return resultCache != null
                    ? (RoomController) resultCache.get(roomKey)
                    : null;
        }
    }

    /**
     * Resolves a game by a link pattern
     *
     * @param cb   The request-callback
     * @param link The link to resolve (pattern `game://<roomKey>,<playKey>,<gameKey>`)
     */
    public void handleGameLink(
            Callback cb,
            String link) {
        if (link != null && link.startsWith("game://")) {
            try {
                String[] parts = link.substring("game://".length()).split(",");
                RankingKey roomKey = new RankingKey(
                        new Suid(parts[0]));
                PlayKey playKey = new PlayKey(
                        new Suid(parts[1]));
                GameKey gameKey = new GameKey(
                        new Suid(parts[2]));
                resolveOrLoad(
                        new app.boot.ResultCallback(cb, gameKey, playKey, 10),
                        roomKey);
                return;
            } catch (Exception e) {
                cb.onError(
                        new ConfigError(e, "Error parsing game-link.", null));
                return;
            }
        }
        cb.onError(new ConfigError("Wrong protocol (game:// expected).", null));
    }

}
