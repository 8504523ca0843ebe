package setup;

import app.achievements.AchievementStore;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.async.ResultCallback;
import app.client.UsageTracker;
import app.codec7.ModeLabelProvider;
import app.save.EndeavorStats;
import app.stats.PlayStats;
import logging.ReleaseEntry;

/**
 * Runs once the statistics of start-up are loaded: hands the session store, review state,
 * achievements, saga statistics and last release to the award book, publishes it in statsRef and
 * completes the stats slot.
 */
public final class StatsReadyTask extends ResultCallback {
	public final UsageTracker awardBook;
	public final ModeLabelProvider statStore;
	public final Holder reviewRef;
	public final Holder achievementsRef;
	public final Holder sagaRef;
	public final Holder releaseRef;
	public final Holder statsRef;
	public final ProgressCallback statsDone;

	public StatsReadyTask(UsageTracker awardBook, ModeLabelProvider statStore, Holder reviewRef, Holder achievementsRef, Holder sagaRef,
			Holder releaseRef, Holder statsRef, ProgressCallback statsDone) {
		this.awardBook = awardBook;
		this.statStore = statStore;
		this.reviewRef = reviewRef;
		this.achievementsRef = achievementsRef;
		this.sagaRef = sagaRef;
		this.releaseRef = releaseRef;
		this.statsRef = statsRef;
		this.statsDone = statsDone;
	}

	@Override
	public final void onSuccess() {
		UsageTracker book = awardBook;
		book.listener = statStore;
		book.clock = (PlayStats) reviewRef.value;
		book.counts = (AchievementStore) achievementsRef.value;
		book.view = (EndeavorStats) sagaRef.value;
		// No release file yet, or none newer, leaves the release null.
		book.updateInfo = (ReleaseEntry) releaseRef.value;
		statsRef.value = book;
		statsDone.onResult(book);
	}

	@Override
	public final void onError(Exception error) {
		statsDone.onFailure(error);
	}
}
