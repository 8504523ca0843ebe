package game;

import ids.Ref;

/**
 * What a marker marks: its key and the reference it was set on.
 */
public final class MarkerSpec {
	public final MarkerKey key;
	public final Ref ref;

	public MarkerSpec(MarkerKey key, Ref ref) {
		this.key = key;
		this.ref = ref;
	}
}
