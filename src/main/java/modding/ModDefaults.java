package modding;

import mods.ModRules;

/**
 * The game's defaults for mods: the rules that start-up hands to the mods slot.
 */
public final class ModDefaults {

	/** The rules that mods of this game follow. */
	public static final ModRules RULES = new ModRules();

	private ModDefaults() {
	}
}
