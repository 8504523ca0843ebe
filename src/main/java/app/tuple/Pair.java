package app.tuple;

/**
 * Two results of one query, kept together; the spatial index queries put their hit list in
 * secondary.
 */
public final class Pair {
	public final Object primary;
	public final Object secondary;

	public Pair(Object primary, Object secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
