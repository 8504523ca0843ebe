package app.model5;

/**
 * An entry kept in time order by a shortcut store: the time it is due at.
 */
public class PryData {
	/** When the entry is due; stores sort their entries by it, earliest first. */
	public long time;

	public PryData(long time) {
		this.time = time;
	}
}
