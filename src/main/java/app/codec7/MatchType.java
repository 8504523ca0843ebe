/*
 * Single-game competition type; mode 0 (InfiniteType) labels an ongoing match, any other mode a
 * plain match.
 */
package app.codec7;

public final class MatchType extends CompetitionType {
	public final int mode;

	@Override
	public final boolean isSingleGame() {
		return true;
	}

	@Override
	public final String label() {
		switch (mode) {
			case 0: return "MatchOngoing[i18n]: Match - Ongoing";
			default: return "Match[i18n]: Match";
		}
	}

	public MatchType(char code, int mode) {
		super(code);
		this.mode = mode;
	}
}
