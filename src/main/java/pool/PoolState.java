/*
 * Holds the pool setup inputs and the latest poll outcome for one PoolService;
 * PoolService.prepareState fills and resets it, and PoolCallback replies update its status fields.
 */
package pool;

import app.account.UserId;
import app.behavior.ForwardingHandle;
import app.client.MapStore;
import client.RatingFilter;
import app.codec3.ItemRecord;
import app.ids.Pair;
import app.network.BaseNetworkService;
import app.ranking.RankService;
import app.timecontrol.TimeClass;

/** Combination of settings for RATING POOL setup and pool status. */
public final class PoolState extends ForwardingHandle {
    // Settings:
    public UserId location;

    public MapStore ratingList;

    public RatingFilter ratingFilter;

    public RankService settings;

    public ItemRecord pendingSetup;
    public TimeClass startKey, endKey;

    // Status:
    public long nextPollTime;
    public String pendingName;
    public Pair pendingPair;
    /**
     * Set to -1 by a reset or a text reply; a number reply sets it to that number.
     */
    public long pendingId;
    public boolean scheduled;

    public PoolState(Object base) { super(base); }
    @Override public final BaseNetworkService getView() { return (PoolService) delegate; }
}
