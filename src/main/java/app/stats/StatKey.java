package app.stats;

/**
 * What the settings of an online game count a cost in (see the costs of its settings): BET is the
 * coins that a player bets to join; 0 lets a player join at once.
 */
public enum StatKey {
	BET
}
