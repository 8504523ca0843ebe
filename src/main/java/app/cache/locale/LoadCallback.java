package app.cache.locale;

import app.asset.ValueHolder;
import app.tasks.CallbackTask;

/**
 * Follows the loads that a sync started and goes on with the sync when they are done; kind tells the
 * sync.
 * <ul>
 * <li>1: the rooms of a pool's milestones (owner: the CallbackTask of the sync, whose owner is the
 * PoolFetcher; holders: one room controller per ranking, filled as the lair resolves them): the
 * sync goes on as FailureCallback 1, which loads the rooms' plays and the user's enrolments in
 * them, also after a failure, with the rooms that did load.</li>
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
		new FailureCallback(owner, holders, kind).execute();
	}

	@Override
	public void onFailure(Exception exception) {
		new FailureCallback(owner, holders, kind).onFailure(exception);
	}

	@Override
	public void onProgress(float progress) {
		// The sync shows no progress of its own.
	}
}
