package game.tracking;

import app.collections.IndexList;
import app.collections.ValueList;
import game.mission.World;

/**
 * Records the ids and values of units added to and removed from a mission. The four lists must
 * exist before the tracker is attached.
 */
public final class UnitTracker {
	public IndexList addedIds;
	public IndexList removedIds;
	public ValueList addedValues;
	public ValueList removedValues;
	public World mission;

	public final void attach(World mission) {
		this.mission = mission;
	}
}
