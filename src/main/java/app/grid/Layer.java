package app.grid;

/**
 * The level a unit moves on: LVL is the ground level of the map, AIR the level above it. A
 * position's z is a layer's ordinal; a z of LEVEL_COUNT or more is no level of the map (a unit
 * carried inside another, say), so searches over the map skip it.
 */
public enum Layer {
	LVL,
	AIR;

	public static final Layer[] VALUES = values();

	/** How many levels the map has. */
	public static final int LEVEL_COUNT = VALUES.length;
}
