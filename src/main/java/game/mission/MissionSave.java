package game.mission;

/**
 * The save of a mission's running match: where it is kept. A mission in progress without its
 * match open is loaded again from it.
 */
public final class MissionSave {
	/** Where the save is kept. */
	public SaveLocation location;
}
