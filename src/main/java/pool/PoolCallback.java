/*
 * Turns the replies to two kinds of request into updates of one shared PoolState. With kind 0, a
 * successful reply becomes a pending ItemRecord built from the cached rating pairs, the session's
 * user and linked user, and the state's two time classes. With any other kind, the reply's entry
 * type decides which pending field is set and when the next poll falls due. Every path, failures
 * included, sets nextPollTime and scheduled; each failure logs the error and sets a retry 10 s
 * ahead.
 */
package pool;

import app.account.UserId;
import app.async.Callback;
import app.client.MapStore;
import app.codec3.EntryKind;
import app.codec3.ItemRecord;
import app.codec3.NumberKind;
import app.codec3.ObjectKind;
import app.codec3.TextKind;
import app.crash.Diagnostics;
import app.ids.Pair;
import app.pair.Rating;
import app.pair.SlotFactoryC;
import app.time.DateTime;
import status.StatusCallback;

public final class PoolCallback extends Callback implements StatusCallback {
    public final PoolState state;
    public final int kind; // 0 = screening callback, any other value = poll callback
    public PoolCallback(PoolState state, int kind) {
        this.kind = kind;
        this.state = state;
    }
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: { // screening
                UserId userId;
                MapStore cache;
                // A null result falls back to a fresh Rating; a non-null result must be a
                // SlotFactoryC or the cast throws.
                Rating cacheValue = (result != null) ? ((SlotFactoryC) result).cache : Rating.create();
                Pair[] pairCache;
                PoolState s = state;
                cache = s.ratingList;
                int count;
                // With no cached list, the setup carries an empty pair array instead of null.
                if (cache != null) {
                    // Copy the pairs out of the cached map:
                    count = cache.countAll();
                    pairCache = new Pair[count];
                    for (int i = 0; i < count; ++i)
                        pairCache[i] = new Pair(s.ratingList.getBundleAt(i).entry.first, s.ratingList.getBundleAt(i).entry.second);
                } else {
                    pairCache = new Pair[0]; // empty
                }
                PoolService service = (PoolService) s.delegate;
                UserId user = service.session.getUser();
                // The updater stays null when the session has no linked session.
                userId = (service.session.getLinkedSession() != null) ? service.session.getLinkedSession().getUserId() : null;
                ItemRecord setup = new ItemRecord();
                setup.creator = user;
                setup.updater = userId;
                setup.rating = cacheValue;
                setup.date = DateTime.now();
                setup.pairs = pairCache;
                setup.timeClass = s.startKey;
                setup.altTimeClass = s.endKey;
                // The setup covers the whole time range, from 0 to the largest long.
                setup.startTime = 0L;
                setup.endTime = Long.MAX_VALUE;
                s.pendingSetup = setup;
                // The lowest long is earlier than any current time, so the next poll time has
                // already passed.
                s.nextPollTime = Long.MIN_VALUE;
                s.scheduled = true;
                break;
            }
            default: { // poll
                EntryKind entry = (EntryKind) result;
                PoolState s = state;
                // A null result matches none of the instanceof checks and takes the last branch.
                if (entry instanceof TextKind) {
                    s.pendingName = ((TextKind) entry).text;
                    s.pendingId = -1;
                    // For example, a reply at currentMillis 1,000,000 sets the next poll to
                    // 1,010,000.
                    s.nextPollTime = DateTime.currentMillis() + 10000;
                    s.scheduled = true;
                } else if (entry instanceof ObjectKind) {
                    ObjectKind objectx = ((ObjectKind) entry);
                    s.pendingPair = new Pair(objectx.target, objectx.handler);
                    s.pendingName = null;
                    // Don't poll again:
                    s.nextPollTime = Long.MAX_VALUE;
                    s.scheduled = false;
                } else {
                    // Poll again later:
                    s.pendingName = null;
                    // Only a NumberKind updates pendingId; any other entry keeps the previous one
                    // and polls again after 5 s instead of 10 s.
                    if (entry instanceof NumberKind) {
                        s.pendingId = ((NumberKind) entry).number;
                    }
                    s.nextPollTime = DateTime.currentMillis() + 5000;
                    s.scheduled = false;
                }
                break;
            }
        }
    }
    @Override
    public final void onFailure(Exception error) {
        switch (kind) {
            case 0: { // screening
                // Failures of both kinds end with the same retry: next poll 10 s from now and
                // scheduled set.
                Diagnostics.logErrorException("Error querying ratings for auto-setup pool.", error);
                PoolState s = state;
                // Retry in 10 seconds:
                s.nextPollTime = DateTime.currentMillis() + 10000;
                s.scheduled = true;
                break;
            }
            default: { // poll
                Diagnostics.logErrorException("Error polling auto-setup pool.", error);
                PoolState s = state;
                // Retry in 10 seconds:
                s.nextPollTime = DateTime.currentMillis() + 10000;
                s.scheduled = true;
                break;
            }
        }
    }
}
