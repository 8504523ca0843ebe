package events;

/**
 * The spoken notice that a game event plays; the order is the one the map controller switches
 * on.
 */
public enum Voice {
	ACKNOWLEDGE,
	AFFIRMATIVE,
	/** The event's player announces itself. */
	ANNOUNCE,
	/** The event's player announces itself, in its other form. */
	ANNOUNCE_ALT,
	UNDER_ATTACK,
	BASE_UNDER_ATTACK,
	UNIT_LOST,
	BUILDING_LOST,
	UNIT_READY,
	BUILDING_READY,
	RESEARCH_COMPLETE,
	LOW_POWER,
	INSUFFICIENT_FUNDS
}
