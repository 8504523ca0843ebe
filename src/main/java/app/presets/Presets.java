package app.presets;

import app.collect.ObjectSet;
import app.combat.Filter;

/**
 * Preset filters of the event views.
 */
public final class Presets {
	/** The default: no models singled out. */
	public static final Filter DEFAULT = new Filter(new ObjectSet(0));

	private Presets() {
	}
}
