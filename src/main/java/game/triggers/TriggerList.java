package game.triggers;

import app.collect.ObjectList;
import game.mission.World;

/**
 * The triggers of one mission, in the order they are checked.
 */
public final class TriggerList {
	public World mission;
	public ObjectList items;
}
