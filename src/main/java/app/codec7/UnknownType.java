/*
 * Placeholder spec for an unidentified kind: its type makes isUnsupported true, and countRounds
 * gives Long.MAX_VALUE.
 */
package app.codec7;

public final class UnknownType extends TeamCompetitionSpec {
	public static final TournamentType TYPE = new TournamentType('U', 0);

	@Override
	public final CompetitionType type() {
		return TYPE;
	}

	@Override
	public final long countRounds(long players) {
		return Long.MAX_VALUE;
	}

	public UnknownType() {
	}
}
