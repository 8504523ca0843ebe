package app.codec7;

/**
 * How a game set up for a competition is rated, as its GameConfig carries it: whether it counts for
 * the ranking, and the tournament it belongs to, if any. Ranked and tournament games must stay
 * balanced.
 */
public final class RatingStatus {

	/** The ranking setting of a game. */
	public static final class Ranked {
		public final boolean enabled;

		public Ranked(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/** The tournament of a game; a missing or cancelled one is not active. */
	public static final class Tournament {
		public final CompetitionSpec spec;

		public Tournament(CompetitionSpec spec) {
			this.spec = spec;
		}

		public boolean isActive() {
			return spec != null && !spec.cancelled;
		}
	}
}
