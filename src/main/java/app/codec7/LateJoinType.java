/*
 * A single-round match spec carrying a latest join turn, which must not be negative.
 */
package app.codec7;

import app.error.FatalError;

public final class LateJoinType extends MatchSpec {
	public static final MatchType TYPE = new MatchType('M', 1);
	public long latestJoinTurn;

	/**
	 * Resets the shared fields first, then sets the turn and validates, so a bad count, team size
	 * or negative turn throws FatalError instead of returning.
	 */
	public static LateJoinType create(long latestJoinTurn, long playerCount, Long teamSize) throws FatalError {
		LateJoinType spec = new LateJoinType();
		spec.reset(playerCount, teamSize);
		spec.latestJoinTurn = latestJoinTurn;
		spec.validate();
		return spec;
	}

	@Override
	public final CompetitionType type() {
		return TYPE;
	}

	@Override
	public final void validate() throws FatalError {
		super.validate();
		if (latestJoinTurn < 0L) {
			throw new FatalError("Latest joining turn needs to be greater or equal to 0.", null, 0);
		}
	}

	@Override
	public final long countRounds(long players) {
		return 1L;
	}

	public LateJoinType() {
	}
}
