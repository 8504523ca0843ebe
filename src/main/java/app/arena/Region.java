package app.arena;

/**
 * A region of the arena map, with whether units may pass through it.
 */
public final class Region {

	/** Stands in for a missing region: it blocks nothing. */
	public static final Region NONE = new Region(false, true);

	/** Whether units are kept out of the region. */
	public final boolean blocked;

	/** Whether units may move through the region. */
	public final boolean passable;

	public Region(boolean blocked, boolean passable) {
		this.blocked = blocked;
		this.passable = passable;
	}
}
