package pool;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.async.Callback;
import app.async.Completion;
import async.Threads;
import app.behavior.ForwardingHandle;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import connection.Connection;
import extra.Attachment;
import app.lair.LairLinkHandler;
import app.ids.SuidValue;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.callback.ListResultCallback;
import batch.request.DispatchingCallback;
import stream.BinaryWriter;
import task.DispatchCallback;
import app.tasks.CallbackTask;
import app.time.DateTime;
import app.ui9.LoadTask;

/** Loads and caches pool data, batching load requests that arrive while one is pending. */
public final class PoolFetcher extends ForwardingHandle {
    public final OrderedStore ratingsCache = new OrderedStore(64);
    public final OrderedStore historyCache  = new OrderedStore(256);
    public final OrderedStore summaryCache = new OrderedStore(64);
    /**
     * Read and written only while holding lock; non-null means callers join the load already
     * pending.
     */
    public ObjectList batch; // != null when a load is pending
    public Attachment attachment;
    /** The telemetry store that loads read from; the screens that use the fetcher point it there. */
    public LairLinkHandler store;
    public final Object lock = new Object();
    public UserId lastLocation = null;
    public SuidValue ratingsKey = null;
    public SuidValue infoKey = null;
    public SuidValue settingsKey = null;

    public long lastFetchTime;
    public boolean retryLater;
    public boolean stale;
    /** Loads the play of every pool entry, not only of those whose replay info is missing. */
    public boolean showAll;

    public PoolFetcher(PoolService restApi) {
        super(restApi);
        this.ratingsCache.clear();
        this.historyCache.clear();
        this.summaryCache.clear();
        lastFetchTime = Long.MIN_VALUE;
        retryLater = false;
        stale = true;
    }
    @Override public final BaseNetworkService getView() { return (PoolService) delegate; }

    // Reload when the last fetch is older than 25 s (85 s while retryLater is set).
    // NOTE THIS SUB-ROUTINE ALWAYS RUNS IN UI THREAD.
    public final void refreshIfStale() {
        // Must be called on the UI thread, as the comment above says.
        Threads.checkThread();
        boolean request = false;
        synchronized (lock) {
            if (batch == null) {
                UserId location = ((PoolService) delegate).getUser();
                if (location != null) {
                    // A change of user drops all three keys and caches, so nothing from the
                    // previous user is reused.
                    if (!location.equals(lastLocation)) {
                        // Restart:
                        lastLocation = location;
                        ratingsKey = null;
                        infoKey = null;
                        settingsKey = null;
                        this.ratingsCache.clear();
                        this.historyCache.clear();
                        this.summaryCache.clear();
                        lastFetchTime = Long.MIN_VALUE;
                        retryLater = false;
                        stale = true;
                    }
                }
                // Example: with retryLater set, a fetch made 70 s ago is not reloaded (limit 85
                // s); at 90 s it is. Long.MIN_VALUE always passes the test.
                request = (lastFetchTime < DateTime.currentMillis() - 25000L -
                        // wait longer while retryLater is set:
                        (retryLater ? 60000L : 0L));
                // Never loads while no user is known.
                request &= (location != null);
            }
        }
        if (request)
            this.requestLoad(Completion.NONE);
    }
    /**
     * Has the next check load everything again, the user's enrolments with it: a join or a
     * disjoin changed them.
     */
    public final void markStale() {
        synchronized (lock) {
            lastFetchTime = Long.MIN_VALUE;
            retryLater = false;
            stale = true;
        }
    }
    /** Queries the full range of each of the three stores; the task runs when the loader is done. */
    public final void loadRatings() {
        ValueHolder loadRemoteUserTable = new ValueHolder(null);
        ValueHolder fetchTable = new ValueHolder(null);
        ValueHolder loadLogTable = new ValueHolder(null);
        AsyncLoader join = AsyncLoader.create();
        PoolService service = (PoolService) delegate;

        ProgressCallback settingsReply = join.newDecodedLoad(loadRemoteUserTable);
        // A null key is written as is, so the first load after a reset queries without a key.
        SuidValue firstKey = this.ratingsKey;
        ProtoBinding settingsStore = service.settingsStore;
        try {
            BinaryWriter output = settingsStore.newRequest();
            output.writeCode((byte) 21);
            output.writeLong(0L);
            output.writeLong(Long.MAX_VALUE);
            SuidValue.KEY.write(output, firstKey);
            output.writeFlag(false);
            // Each of the three requests fails its own callback on a send error, so the loader
            // still completes and runs the task.
            output.send(new ListResultCallback(settingsStore, settingsReply, false, 27));
        } catch (Exception error) {
            settingsReply.fail(error);
        }

        ProgressCallback ratingsReply = join.newDecodedLoad(fetchTable);
        SuidValue secondKey = this.infoKey;
        ProtoBinding ratingsStore = service.ratingsStore;
        try {
            BinaryWriter output = ratingsStore.newRequest();
            output.writeCode((byte) 21);
            output.writeLong(0L);
            output.writeLong(Long.MAX_VALUE);
            SuidValue.KEY.write(output, secondKey);
            output.writeFlag(false);
            output.send(new ListResultCallback(ratingsStore, ratingsReply, false, 28));
        } catch (Exception error) {
            ratingsReply.fail(error);
        }

        ProgressCallback infoReply = join.newDecodedLoad(loadLogTable);
        SuidValue thirdKey = this.settingsKey;
        ProtoBinding infoStore = service.infoStore;
        try {
            BinaryWriter output = infoStore.newRequest();
            output.writeCode((byte) 21);
            output.writeLong(0L);
            output.writeLong(Long.MAX_VALUE);
            SuidValue.KEY.write(output, thirdKey);
            // Unlike the other two requests, this one sends the flag as true.
            output.writeFlag(true);
            output.send(new ListResultCallback(infoStore, infoReply, false, 29));
        } catch (Exception error) {
            infoReply.fail(error);
        }

        join.setCallDone(new CallbackTask((Object) this,
                (Object) loadRemoteUserTable, (Object) fetchTable, (Object) loadLogTable, 4));
    }
    /** Adds the completion to the pending batch and starts a load if none was pending. */
    public final void requestLoad(Completion list) {
        Threads.checkThread();
        boolean sendRequest = false;
        synchronized (lock) {
            // Reading and replacing batch under the lock makes only the first caller send a
            // request; later callers just join the batch.
            ObjectList b = batch; // latch batch
            if (b == null) {
                // Create a shared callback:
                sendRequest = true;
                b = new ObjectList(2, true);
            }
            b.add(list);
            batch = b; }

        if (sendRequest) {
            // When all three keys are known, one stream request is sent in place of the three
            // full-range store queries.
            if (this.ratingsKey != null && this.infoKey != null && this.settingsKey != null) {
                BaseNetworkService restApi = getView();
                Callback query = new DispatchCallback(this, 29);
                Connection connection = (LoadTask) restApi.connection;
                try {
                    BinaryWriter output = connection.beginStreamRequest();
                    output.writeCode((byte) 16);
                    output.send(new DispatchingCallback(query, 9));
                    return;
                } catch (Exception error) {
                    // The failure goes to the shared callback, not to the single caller, so the
                    // whole batch hears of it.
                    query.fail(error);
                    return;
                }
            }

            this.loadRatings();
        }
    }
}
