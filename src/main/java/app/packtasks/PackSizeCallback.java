package app.packtasks;

import app.async.Callback;
import app.crash.Diagnostics;
import app.ids.EntryList;
import app.pack.PackLoader;
import app.profile2.TaskCallback;
import app.time.DateTime;

/**
 * Callback that dispatches on kind. Kind 11 receives the answer to the request that sends the
 * bundles of the slot table after a pack size poll (see TaskCallback): owner is the poll's
 * callback, whose owner is the pack loader; entries and bundles are the slots' entries and their
 * bundles in the same order, and size the polled size.
 */
public final class PackSizeCallback extends Callback {

	public final int kind;
	public final TaskCallback owner;
	public final EntryList entries;
	public final EntryList bundles;
	public final Long size;

	public PackSizeCallback(TaskCallback owner, EntryList entries, EntryList bundles, Long size, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.entries = entries;
		this.bundles = bundles;
		this.size = size;
	}

	/** The bundles were sent: the next poll runs in 30 minutes, as after a poll without slots. */
	@Override
	public final void onSuccess(Object result) {
		switch (this.kind) {
			case 11:
			default:
				((PackLoader) this.owner.owner).nextRefresh = DateTime.currentMillis() + 1800000L;
				break;
		}
	}

	/**
	 * The bundles could not be sent: the next poll runs in 60000 ms while no size was ever loaded,
	 * otherwise in 300000 ms, as after a failed poll.
	 */
	@Override
	public final void onFailure(Exception error) {
		switch (this.kind) {
			case 11:
			default: {
				Diagnostics.logTraceException("Error sending the bundles after the pack size poll.", error);
				PackLoader loader = (PackLoader) this.owner.owner;
				loader.nextRefresh = DateTime.currentMillis() + ((loader.lastRequestTime < 0L) ? 60_000L : 300_000L);
				break;
			}
		}
	}
}
