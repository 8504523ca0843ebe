package app.client;

import app.collect.ObjectSet;
import app.model.Feature;

/**
 * The features that the client offers its player: the optional features that are on, and
 * whether coins can be bought and spent.
 */
public final class FeatureSet {
	private final ObjectSet enabled;
	private final boolean coins;

	public FeatureSet(Feature[] enabled, boolean coins) {
		this.enabled = ObjectSet.fromArray(enabled);
		this.coins = coins;
	}

	/**
	 * True when the given feature is on.
	 */
	public final boolean has(Feature feature) {
		return this.enabled.contains(feature);
	}

	/**
	 * True when coins can be bought and spent.
	 */
	public final boolean hasCoins() {
		return this.coins;
	}
}
