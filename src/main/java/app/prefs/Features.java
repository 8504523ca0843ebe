package app.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The features that depend on the player's region, such as showing event times in local time:
 * they are on where the region is known.
 */
public final class Features {
	private static final Map<String, Features> BY_REGION = new HashMap<>();

	/** Country code of the region; empty when unknown. */
	public final String region;

	private Features(String region) {
		this.region = region;
	}

	/** The features of a region; null counts as unknown. */
	public static synchronized Features get(String region) {
		String key = region != null ? region : "";
		Features features = BY_REGION.get(key);
		if (features == null) {
			features = new Features(key);
			BY_REGION.put(key, features);
		}
		return features;
	}

	public boolean isEnabled() {
		return !region.isEmpty();
	}
}
