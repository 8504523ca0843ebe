/*
 * Sends the pool requests over the service's connection, and owns one PoolState and one
 * PoolFetcher. Six request methods share one layout: open a stream request, write a one-byte
 * command code, then for each optional key a presence flag, followed when true by a one-entry
 * block holding its Suid. They then hand the reply to a DispatchingCallback with a per-request
 * number. Any exception while writing or sending goes to the caller's fail. The event and schedule
 * methods instead write one codec value, send with the caller's RequestCallback and report errors
 * through onFailure. prepareState hands out the same setupState on every call.
 */
package pool;

import app.account.UserId;
import app.async.Completion;
import app.chat.ChatModule;
import app.client.MapStore;
import client.RatingFilter;
import app.codec3.EventKey;
import app.codec3.IdKey;
import app.codec3.NameKey;
import app.codec3.Objective;
import connection.Connection;
import app.daemon.ComponentProvider;
import app.ids.Suid;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.protocol.ProtoBinding;
import app.ranking.RankService;
import batch.request.DispatchingCallback;
import app.rota.ServiceType;
import app.support.RequestCallback;
import chat.UserManager;
import status.StatusCallback;
import stream.BinaryWriter;
import action.QueryCallback;
import app.async.ResultCallback;
import app.timecontrol.TimeClass;
import app.ui9.LoadTask;

/** Network service for rating pools. */
public final class PoolService extends BaseNetworkService {
    public static final ServiceType LOG = new ServiceType("pool");
    public final ProtoBinding ratingsStore, historyStore, infoStore;
    public final ProtoBinding settingsStore;
    /** The store of the pools' templates that the templates screen lists; null where the server offers none. */
    public ProtoBinding scheduler;
    /**
     * Kept as passed to the constructor; no shown method reads it.
     */
    public final ChatModule cacheStore;

    /**
     * prepareState returns this same object on every call, so all callers share one setup and
     * status.
     */
    public final PoolState setupState;
    public final PoolFetcher fetcher;

    public PoolService(UserManager list, LoadTask connection, ProtoBinding infoStore,
                ProtoBinding historyStore, ProtoBinding settingsStore,
                ProtoBinding ratingsStore, ChatModule cacheStore) {
        super(list, connection);
        this.infoStore = infoStore;
        this.historyStore = historyStore;
        this.settingsStore = settingsStore;
        this.ratingsStore = ratingsStore;
        this.cacheStore = cacheStore;
        // The state's delegate is this service, which is what PoolCallback and prepareState cast
        // back to PoolService.
        this.setupState = new PoolState(this);
        // A null location makes the first prepareState call take the reset branch.
        this.setupState.location = null;
        this.fetcher = new PoolFetcher(this);
    }
    @Override public final String getName() { return "pool"; }
    /**
     * The connection field must hold a LoadTask, or this cast throws.
     */
    @Override public final Connection getConnection() { return (LoadTask) this.connection; }

    // PUBLIC METHODS:

    public final void queryRatings(Completion list, EventKey event,
                                   UserId category,
                                   String pgn) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 13); // command
            // A null key writes only a false flag and no block; the reader sees no key.
            if (event != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                // The key's value must be a Suid, or the cast throws inside the try and reaches
                // list.fail.
                Suid.KEY.write(output, (Suid) event.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            if (category != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) category.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // The text is written after both optional keys, so the order of fields on the stream
            // is event, category, text.
            output.writeText(pgn);
            // Command 13 is dispatched with number 13. The completion must be a QueryCallback; a
            // failed cast is caught and passed to list.fail.
            output.send(new DispatchingCallback((QueryCallback) list, 13));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    public final void queryPool(Completion list, NameKey id) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 24); // command
            if (id != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) id.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // Command 24 replies are dispatched with number 3 to the completion, which must be a
            // ResultCallback.
            output.send(new DispatchingCallback((ResultCallback) list, 3));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    public final void requestPoolInfo(Completion list, IdKey event) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 44); // command
            if (event != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) event.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // Command 44 replies are dispatched with number 10.
            output.send(new DispatchingCallback((ResultCallback) list, 10));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    public final void queryRatingSummary(Completion list, EventKey event) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 14); // command
            if (event != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) event.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // Command 14 replies are dispatched with number 14.
            output.send(new DispatchingCallback((ResultCallback) list, 14));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    public final void fetchSetupStatus(Completion list, NameKey account) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 20); // command
            if (account != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) account.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // The completion must implement StatusCallback, as PoolCallback does; command 20 is
            // dispatched with number 15.
            output.send(new DispatchingCallback((StatusCallback) list, 15));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    public final void fetchPoolStatus(Completion list, IdKey event) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 49); // command
            if (event != null) {
                output.writeFlag(true);
                output.beginBlock(1);
                Suid.KEY.write(output, (Suid) event.value);
                output.endBlock();
            } else
                output.writeFlag(false);
            // Command 49 replies are dispatched with number 7 to a StatusCallback.
            output.send(new DispatchingCallback((StatusCallback) list, 7));
        } catch (Exception error) {
            list.fail(error);
        }
    }
    /** Saves the changes to an existing objective (event): command 43, as the event editor sends it. */
    public final void updateEvent(RequestCallback callback, Objective objective) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 43); // command
            // Unlike the key-based requests, no presence flag comes before the value; the codec
            // writes the whole objective.
            Objective.CODEC.writeValue(output, objective);
            // The caller's callback receives the reply directly, without a DispatchingCallback.
            output.send(callback);
        } catch (Exception error) {
            callback.onFailure(error);
        }
    }
    /**
     * Deletes the objective (event) of that key. The code gives no command for it: 45, after the
     * objectives' 42 to 44, is the layout that the game's stand-in server must answer.
     */
    public final void deleteEvent(RequestCallback callback, IdKey event) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 45); // command
            // The key goes through IdKey's codec rather than as a flagged Suid block.
            IdKey.CODEC.writeValue(output, event);
            output.send(callback);
        } catch (Exception error) {
            callback.onFailure(error);
        }
    }
    /**
     * Deletes the schedule of that key. The code gives no command for it: 25, after the quests'
     * 22 to 24, is the layout that the game's stand-in server must answer.
     */
    public final void deleteSchedule(RequestCallback callback, IdKey schedule) {
        Connection connection = getConnection();
        try {
            BinaryWriter output = connection.beginStreamRequest();
            output.writeCode((byte) 25); // command
            // Same layout as deleteEvent, with command 25 and the schedule's key.
            IdKey.CODEC.writeValue(output, schedule);
            output.send(callback);
        } catch (Exception error) {
            callback.onFailure(error);
        }
    }
    public final PoolState prepareState(TimeClass base, TimeClass allValue,
                                        ComponentProvider provider) {
        // The provider's three fields are cast to the types the state keeps; a provider holding
        // other types throws here.
        MapStore ratingCache = (MapStore) provider.cacheProvider;
        RatingFilter ratingParam = (RatingFilter) provider.executorProvider;
        RankService ratingSettings = ((NetworkManager) provider.contextProvider).scheduler;
        PoolState state = this.setupState;
        // This is always this service, since the constructor passes itself to the state.
        PoolService parent = (PoolService) state.delegate;
        // Reset the settings when the user or one of the time classes changes.
        if (state.location == null || !state.location.equals(parent.getUser()) ||
                base != state.startKey || allValue != state.endKey) {
            state.location = parent.getUser();
            state.ratingList = ratingCache;
            state.ratingFilter = ratingParam;
            state.settings = ratingSettings;
            // Drops a setup built for the previous user or time classes.
            state.pendingSetup = null;
            state.startKey = base;
            state.endKey = allValue;
        }
        // The status is reset on every call, even when the settings are kept; the lowest long
        // makes the first poll already due.
        state.nextPollTime = Long.MIN_VALUE;
        state.scheduled = true;
        state.pendingId = -1L;
        state.pendingName = null;
        state.pendingPair = null;
        return state;
    }
}
