package game;

import app.time.DateTime;

/**
 * A marker set on a match: what it marks and when it was set, with an optional note, owner and
 * path, and the span it covers (start and end, and its duration, all 0 when it covers none).
 */
public final class Marker {
	public final MarkerSpec spec;
	public DateTime time;
	public String note;
	public Object owner;
	public String path;
	public long start;
	public long end;
	public long duration;

	public Marker(MarkerSpec spec) {
		this.spec = spec;
	}
}
