package game.time;

import game.mission.Mission;

/**
 * The time line of one mission; time is the current position in it.
 */
public final class Timeline {
	public final Mission mission;
	public long time;

	public Timeline(Mission mission) {
		this.mission = mission;
	}
}
