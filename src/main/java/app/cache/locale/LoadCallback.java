package app.cache.locale;

import app.asset.ValueHolder;
import app.async.CompletionCallback;
import app.collect.ObjectList;
import app.tasks.CallbackTask;
import app.time.DateTime;
import pool.PoolFetcher;

/**
 * Follows the loads that a sync started and ends the sync when they are done; kind tells the
 * sync.
 * <ul>
 * <li>1: the rankings of a pool's milestones (owner: the CallbackTask of the sync, whose owner is
 * the PoolFetcher; holders: one per ranking, filled by the store as it fetches them); the callbacks
 * that wait for the pool's batch complete once all are in, or fail, and the pool retries later.</li>
 * </ul>
 */
public final class LoadCallback extends app.load.LoadCallback {

	public final CallbackTask owner;
	public final ValueHolder[] holders;
	public final int kind;

	public LoadCallback(CallbackTask owner, ValueHolder[] holders, int kind) {
		this.owner = owner;
		this.holders = holders;
		this.kind = kind;
	}

	@Override
	public void onDone() {
		finish(null);
	}

	@Override
	public void onFailure(Exception exception) {
		finish(exception);
	}

	@Override
	public void onProgress(float progress) {
		// The sync shows no progress of its own.
	}

	/**
	 * Takes the waiting batch under the pool's lock and tells it outside the lock, so a callback
	 * that starts a new fetch cannot deadlock; a failure marks the pool for a retry.
	 */
	private void finish(Exception error) {
		PoolFetcher pool = (PoolFetcher) owner.owner;
		ObjectList batch;
		synchronized (pool.lock) {
			batch = pool.batch;
			pool.batch = null;
			pool.lastFetchTime = DateTime.currentMillis();
			pool.retryLater = error != null;
		}
		if (batch != null) {
			for (int i = 0; i < batch.size; i++) {
				if (error != null) {
					((CompletionCallback) batch.get(i)).onFailure(error);
				} else {
					((CompletionCallback) batch.get(i)).done();
				}
			}
		}
	}
}
