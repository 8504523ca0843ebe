package game.colors;

import game.assets.TeamColors;

/**
 * A colour choice that follows one of the team's colour slots. There is one shared setting per
 * slot, so settings compare by identity.
 */
public final class ColorSetting {
	private static final ColorSetting[] SHARED = new ColorSetting[TeamColors.values().length];

	public final TeamColors slot;

	private ColorSetting(TeamColors slot) {
		this.slot = slot;
	}

	public static synchronized ColorSetting of(TeamColors slot) {
		ColorSetting setting = SHARED[slot.ordinal()];
		if (setting == null)
			setting = SHARED[slot.ordinal()] = new ColorSetting(slot);
		return setting;
	}
}
