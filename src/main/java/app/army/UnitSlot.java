package app.army;

/**
 * One slot of an army: a place for a unit, with what filling it costs.
 */
public final class UnitSlot {
	/** What filling the slot costs. */
	public final int cost;

	public UnitSlot(int cost) {
		this.cost = cost;
	}
}
