/*
 * A task that trims a list of ranked players held in a value holder and then starts one
 * asynchronous room load per remaining player. When a join stage is given, run first drops players
 * outside the from/to time classes, without a recent status icon, or inactive. It then loads each
 * survivor's room, from the link handler's cache when present, otherwise by opening it through a
 * cache callback. Once all loads finish, the async loader runs a callback task carrying this task
 * and the per-player holders; failures go to the error handler.
 */
package app.view4;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.callback.CallbackTask;
import app.ids.EntryStore;
import app.lair.CacheCallback;
import app.lair.LairLinkHandler;
import app.ranking2.RankedPlayer;
import async.ErrorHandler;
import app.task.Task;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import media.discovery.RoomController;

public final class MatchLoader extends Task {
    public final JoinStage config;
    public final ValueHolder pending;
    public final TimeClass statusFrom;
    public final TimeClass statusTo;
    public final LairLinkHandler repo;
    public final UserId userId;
    public final ErrorHandler listener;

    public MatchLoader(JoinStage playerSelection, ValueHolder valueHolder, TimeClass s, TimeClass s2, LairLinkHandler manager, UserId user, ErrorHandler errorHandler) {
        config = playerSelection;
        pending = valueHolder;
        statusFrom = s;
        statusTo = s2;
        repo = manager;
        userId = user;
        listener = errorHandler;
    }

    @Override
    public final void fail(Exception exception) {
        // Any failure of the task is passed straight to the error handler given at construction.
        listener.onFailure(exception);
    }

    @Override
    public final void run() {
        long l2;
        // With no stage given, every entry is kept and loaded.
        if (config != null) {
            l2 = 0L;
            while (true) {
                // The size is reread each pass because removal shrinks the store; the index only
                // advances when an entry is kept, so the entry shifted into a removed slot is
                // checked next.
                if (l2 >= ((EntryStore) pending.value).buffer.size) break;
                RankedPlayer entry = (RankedPlayer) ((EntryStore) pending.value).get(l2);
                // keep entries seen within the last 80 minutes
                if (entry.overlapsRange(statusFrom, statusTo) && entry.statusIcon != null && entry.statusIcon.millis >= DateTime.currentMillis() - 4800000L && entry.isActive) {
                    ++l2;
                    continue;
                }
                ((EntryStore) pending.value).remove(l2);
            }
        }
        // One holder per surviving entry, in list order, so holders[i] belongs to entry i.
        ValueHolder[] holders = new ValueHolder[((EntryStore) pending.value).buffer.size];
        int i = 0;
        AsyncLoader asyncLoader = new AsyncLoader(false);
        while (true) {
            l2 = i;
            if (l2 >= ((EntryStore) pending.value).buffer.size) break;
            RankedPlayer playerEntry = (RankedPlayer) ((EntryStore) pending.value).get(l2);
            // Each holder is registered with the loader before its load is started.
            ProgressCallback callback = asyncLoader.newDecodedLoad(holders[i] = new ValueHolder(null));
            LairLinkHandler lairLinkHandler = repo;
            RoomController roomController = lairLinkHandler.getCached(playerEntry.key);
            // A cached controller is delivered to the callback at once; otherwise the room is
            // opened and the cache callback receives the result.
            if (roomController != null) {
                callback.onResult(roomController);
            } else {
                RoomController.open(new CacheCallback(lairLinkHandler, callback, 0), lairLinkHandler, playerEntry);
            }
            ++i;
        }
        // The done callback is set only after every load has been started; with zero entries the
        // holder array is empty.
        asyncLoader.setCallDone(new CallbackTask(8, this, holders, false));
    }
}
