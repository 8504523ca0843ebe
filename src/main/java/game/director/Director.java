package game.director;

import game.mission.World;

/**
 * Paces the events of one mission by its schedule. The range limits which part of the mission the
 * director acts on; configure sets the strength percentages and offsets it applies.
 */
public final class Director {
	public final World mission;
	public Schedule schedule;
	public int rangeStart;
	public int rangeEnd;
	public int fullPercent;
	public int reducedPercent;
	public int startOffset;
	public int endOffset;

	public Director(World mission) {
		this.mission = mission;
	}

	public final void configure(int fullPercent, int reducedPercent, int startOffset, int endOffset) {
		this.fullPercent = fullPercent;
		this.reducedPercent = reducedPercent;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}
}
