package app.mission;

import actor.Actor;
import app.collect.ArrayView;
import app.collect.ObjectList;

/**
 * The units (actors) of a world, in the world's order, as a read-only view of the list that the
 * world keeps.
 */
public final class UnitList {
	/** The units, each an {@link Actor}. */
	public final ArrayView items;

	public UnitList(ObjectList units) {
		this.items = new ArrayView(units);
	}

	/** The unit at the index. */
	public final Actor get(int index) {
		return (Actor) items.get(index);
	}
}
