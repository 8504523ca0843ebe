/*
 * Thirteen event kinds, each with a fixed label. toString returns that label unchanged, with no
 * translation.
 */
package game;

import locale.AppLocale;

public enum EventKind {

	BURN("Burn"), STAB("Stab"),
	KILL_USER("KillUser"), KILL_USER_SELF("KillUserSelf"),
	EARN("Earn"), EARN_TECH("EarnTech"),
	FLAG_TAKE("FlagTake"), FLAG_TAKE_SELF("FlagTakeSelf"),
	FLAG_LOSE("FlagLose"), FLAG_LOSE_SELF("FlagLoseSelf"),
	FLAG_DROP("FlagDrop"), FLAG_DROP_SELF("FlagDropSelf"),
	DOOM("Doom");

	public final String label;

	static {
		values();
	}

	private EventKind(String label) {
		this.label = label;
	}

	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return this.label;
	}
}
