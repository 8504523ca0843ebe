package app.arena;

/**
 * A region of the arena map, the area that a tile belongs to (see Node), with whether units may
 * pass through it and whether they are kept out of it.
 */
public class Region extends Entity {

	/** Stands in for a missing region: it blocks nothing. */
	public static final Region NONE = new Region(-1);

	/** Whether units are kept out of the region. */
	public boolean blocked;

	/** Whether units may move through the region. */
	public boolean passable = true;

	public Region(int key) {
		super(key);
	}
}
