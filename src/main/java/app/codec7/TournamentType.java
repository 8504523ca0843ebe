/*
 * Multi-game competition type; teamMode 0 (UnknownType) is labelled Unknown, 1 (LeagueType)
 * League, and any other value, such as KnockoutType's 2, Tournament.
 */
package app.codec7;

public final class TournamentType extends CompetitionType {
	public final int teamMode;

	@Override
	public final boolean isSingleGame() {
		return false;
	}

	@Override
	public final String label() {
		switch (teamMode) {
			case 0: return "Unknown[i18n]: Unknown";
			case 1: return "League[i18n]: League";
			default: return "Tournament[i18n]: Tournament";
		}
	}

	public TournamentType(char code, int teamMode) {
		super(code);
		this.teamMode = teamMode;
	}
}
