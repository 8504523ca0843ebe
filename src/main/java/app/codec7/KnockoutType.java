/*
 * Knockout tournament spec: games hold gameSize players, and advancingCount of them move on each
 * round. validate guards the sizes that countRounds depends on.
 */
package app.codec7;

import app.error.FatalError;

public final class KnockoutType extends TeamCompetitionSpec {
	public static final TournamentType TYPE = new TournamentType('T', 2);
	public byte advanceMode;
	public long gameSize;
	public long advancingCount;

	@Override
	public final CompetitionType type() {
		return TYPE;
	}

	/**
	 * With gameSize 4 and advancingCount 2, each round doubles capacity: 20 players see capacities
	 * 4, 8, 16 and 32, giving 4 rounds, while 4 or fewer players give 1. The loop needs
	 * advancingCount of at least 1 and gameSize / advancingCount of at least 2, which validate
	 * enforces.
	 */
	@Override
	public final long countRounds(long players) {
		long current = 1L;
		long round = gameSize;
		long count = 1L;
		// Each further round multiplies the capacity by gameSize / advancingCount.
		while (players > round) {
			current += 1L;
			count *= gameSize / advancingCount;
			round = gameSize * count;
		}
		return current;
	}

	@Override
	public final void validate() {
		try {
			super.validate();
			if (playerCount > 10000L) {
				throw new FatalError("Maximum number of players needs to be equal or less than 10000 (too many players).", null, 0);
			}
			// At most 512 first-round games, so gameSize 4 allows up to 2048 players.
			if (playerCount > 512L * gameSize) {
				throw new FatalError("Maximum number of games for the first round needs to be equal or less than 512 (too many players).", null, 0);
			}
			if (gameSize < 2L) {
				throw new FatalError("Game player count needs to be greater or equal to 2.", null, 0);
			}
			if (2 * advancingCount > gameSize) {
				throw new FatalError("Number of advancing players needs to be equal or less than 50% of the game size.", null, 0);
			}
			// advancingCount 0 passes the 50% check above and is caught here, before the modulo
			// could divide by zero.
			if (advancingCount <= 0L || gameSize % advancingCount != 0L) {
				throw new FatalError("Number of advancing players needs to be divisible by game size.", null, 0);
			}
			// playersPerTeam is playerCount / teamSize from TeamCompetitionSpec, so these team
			// checks run only when teamSize is set.
			if (playersPerTeam() != null && playersPerTeam().longValue() >= gameSize) {
				throw new FatalError("Team member count needs to be smaller than game size", null, 0);
			}
			if (playersPerTeam() != null && gameSize % playersPerTeam().longValue() != 0L) {
				throw new FatalError("Game size needs to be divisible by team member count.", null, 0);
			}
			if (playersPerTeam() != null && advancingCount % playersPerTeam().longValue() != 0L) {
				throw new FatalError("Advancing player size needs to be divisible by team member count.", null, 0);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public KnockoutType() {
	}

	// Rethrows the given exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
