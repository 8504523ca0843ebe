package com.google.android.gms.games.achievement;

/**
 * Stand-in for Google Play Games: one achievement. Type 0 is a standard one (unlocked or
 * not), type 1 an incremental one (with steps); state 0 is unlocked, 1 revealed.
 */
public class Achievement {

	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String achievementId;
	private final int type;
	private final int state;
	private final int currentSteps;

	public Achievement(String achievementId, int type, int state, int currentSteps) {
		this.achievementId = achievementId;
		this.type = type;
		this.state = state;
		this.currentSteps = currentSteps;
	}

	/** A copy that stays valid after its buffer is released. */
	public Achievement freeze() {
		return new Achievement(achievementId, type, state, currentSteps);
	}

	public String getAchievementId() {
		return achievementId;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}
}
