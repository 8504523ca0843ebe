package app.graphics;

import java.util.function.Supplier;

/**
 * The profile that an account shows on the home screen's profile card: the team that the user
 * plays in, or null. A team belongs to a clan of a game; the card shows the clan's tag where that
 * game has clans enabled, and the team's name otherwise.
 */
public final class Rendered {
	public final Team team;

	public Rendered(Team team) {
		this.team = team;
	}

	public Team getTeam() {
		return this.team;
	}

	/** A team and the clan that it plays for. */
	public static final class Team {
		public final String name;
		public final Clan clan;

		public Team(String name, Clan clan) {
			this.name = name;
			this.clan = clan;
		}

		public String getName() {
			return this.name;
		}
	}

	/** A clan, its tag and the game that it belongs to. */
	public static final class Clan {
		public final String tag;
		public final Game game;

		public Clan(String tag, Game game) {
			this.tag = tag;
			this.game = game;
		}

		public String getTag() {
			return this.tag;
		}
	}

	/** A game and its current clan options, read each time they are asked for. */
	public static final class Game {
		public final Supplier<Options> options;

		public Game(Supplier<Options> options) {
			this.options = options;
		}
	}

	/** Whether a game has clans enabled. */
	public static final class Options {
		public final boolean enabled;

		public Options(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return this.enabled;
		}
	}
}
