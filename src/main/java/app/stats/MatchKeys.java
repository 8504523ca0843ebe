package app.stats;

/**
 * The keys that the statistics of a player in a match are kept under (see app.ui12.MatchScreen).
 */
public final class MatchKeys {

	private MatchKeys() {
	}

	/**
	 * The key of the given player's statistics in the match of the given settings: the two ids
	 * joined by a colon, so "m12:u7" for match m12 and player u7.
	 */
	public static String key(Object matchId, Object playerId) {
		return matchId + ":" + playerId;
	}
}
