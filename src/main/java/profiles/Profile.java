package profiles;

import app.ranges.RecordEntry;

/**
 * Which profiles a ranking table lists: the category, the range whose start the list begins at and
 * the number of entries asked for. The cache looks the entries up with these three.
 */
public final class Profile {
	public Object category;
	public RecordEntry range;
	public int limit;

	public Profile(Object category, RecordEntry range, int limit) {
		this.category = category;
		this.range = range;
		this.limit = limit;
	}
}
