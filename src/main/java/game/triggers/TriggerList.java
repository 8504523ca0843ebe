package game.triggers;

import app.collect.ObjectList;
import game.mission.Mission;

/**
 * The triggers of one mission, in the order they are checked.
 */
public final class TriggerList {
	public Mission mission;
	public ObjectList items;
}
