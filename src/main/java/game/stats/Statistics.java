package game.stats;

/**
 * Running totals of a mission: units and buildings built, lost and killed.
 */
public final class Statistics {
	public long unitsBuilt;
	public long unitsLost;
	public long unitsKilled;
	public long buildingsBuilt;
	public long buildingsLost;
}
