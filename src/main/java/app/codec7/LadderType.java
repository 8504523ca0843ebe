package app.codec7;

/**
 * Ladder of teams: an open-ended team competition whose players keep climbing, so its rounds are
 * never counted out.
 */
public final class LadderType extends TeamCompetitionSpec {
	public static final TournamentType TYPE = new TournamentType('L', 3);
	@Override
	public final CompetitionType type() {
		return TYPE;
	}
	@Override
	public final long countRounds(long players) {
		return Long.MAX_VALUE;
	}
	public LadderType() {
	}
}
