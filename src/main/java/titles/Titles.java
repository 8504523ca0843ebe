package titles;

import app.ui13.GameBase;
import games.GameForm;
import games.GameSettings;
import games.PlayerRequirements;

/**
 * Titles of listed games, made from the game's form, who may join and how it is played.
 */
public final class Titles {

	/** Stands between a title and what follows it. */
	public static final String SEPARATOR = " \u2013 ";

	private Titles() {
	}

	/**
	 * The title of a game: its form, then the players per game (or the team size), the turn clock
	 * and the rating bounds that players need, each one only when it is set; for example
	 * "Tournament, 2v2, 5 min. / turn, 1200-1800".
	 *
	 * @param abbrev the clock in its short form
	 */
	public static String title(GameForm form, PlayerRequirements requirements, GameSettings settings, boolean abbrev) {
		StringBuilder title = new StringBuilder(formLabel(form.getKind()));
		if (settings != null) {
			if (settings.teams != null) {
				title.append(", ").append(settings.teams).append('v').append(settings.teams);
			} else if (settings.playersPerGame > 0) {
				title.append(", ").append(GameBase.formatTranslated("XPlayers[i18n]: {0} players", settings.playersPerGame));
			}
			if (settings.turns != null) {
				title.append(", ").append(settings.turns.describe(abbrev));
			}
		}
		String rating = requirements != null ? requirements.ratingText() : null;
		if (rating != null) {
			title.append(", ").append(rating);
		}
		return title.toString();
	}

	/** The translated name of a form, as the game details show it. */
	private static String formLabel(GameForm.Kind kind) {
		switch (kind) {
			case NEVER_ENDING:
				return GameBase.translate("MatchNeverEnding[i18n]: Match (never ending)");
			case SINGLE_MATCH:
				return GameBase.translate("SingleMatch[i18n]: Single Match");
			case TOURNAMENT:
				return GameBase.translate("Tournament[i18n]: Tournament");
			case LEAGUE:
				return GameBase.translate("LeaguePlay[i18n]: League Play");
			default:
				return GameBase.translate("Match[i18n]: Match");
		}
	}
}
