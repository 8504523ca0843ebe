package boot;

import app.asset.ValueHolder;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Value;
import app.load.LoadCallback;

/**
 * Waits for the profiles, ratings and statistics of users that a table has not listed yet, then
 * hands them to the table. kind 1: the live ranking table; each holder gets the store of what was
 * loaded for the users, found by user id.
 */
public final class UserListLoader extends LoadCallback {
	public final ranking.EloTable table;
	public final EntryList users;
	public final ValueHolder profiles;
	public final ValueHolder ratings;
	public final ValueHolder stats;
	public final int kind;

	public UserListLoader(ranking.EloTable table, EntryList users, ValueHolder profiles, ValueHolder ratings, ValueHolder stats, int kind) {
		this.table = table;
		this.users = users;
		this.profiles = profiles;
		this.ratings = ratings;
		this.stats = stats;
		this.kind = kind;
	}

	@Override
	public void onProgress(float progress) {
	}

	/**
	 * Puts what was loaded for each user into the table's caches, then rebuilds the table so that
	 * the new users are listed.
	 */
	@Override
	public void onDone() {
		EntryStore profileStore = (EntryStore) this.profiles.value;
		EntryStore ratingStore = (EntryStore) this.ratings.value;
		EntryStore statStore = (EntryStore) this.stats.value;
		for (long i = 0; i < this.users.buffer.size; i++) {
			Value id = this.users.get(i);
			if (profileStore != null) {
				this.table.profileCache.put(id, profileStore.findById(id));
			}
			if (ratingStore != null) {
				this.table.ratingCache.put(id, ratingStore.findById(id));
			}
			if (statStore != null) {
				this.table.statsCache.put(id, statStore.findById(id));
			}
		}
		ranking.EloTable.rebuild(this.table);
	}

	/** The users stay unlisted; they are asked for again with the next listing. */
	@Override
	public void onFailure(Exception error) {
		app.crash.Diagnostics.logWarnException("Error loading users of the live listing.", error);
	}
}
