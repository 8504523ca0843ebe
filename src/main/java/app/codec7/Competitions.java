package app.codec7;

import app.error.FatalError;

/**
 * The competition a game set up on this device takes part in; NONE is a plain game. The local
 * game's metadata is a match that players may still join.
 */
public enum Competitions {
	NONE,
	MATCH,
	LEAGUE,
	KNOCKOUT,
	LADDER;

	/**
	 * The metadata of a game set up here: a late-join match, validated before it is returned (see
	 * {@link LateJoinType#create}).
	 */
	public static CompetitionSpec create(long latestJoinTurn, long playerCount, Long teamSize) throws FatalError {
		return LateJoinType.create(latestJoinTurn, playerCount, teamSize);
	}
}
