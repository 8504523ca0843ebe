/*
 * League spec whose player count is capped by the players per team: 32 times that value, or 8
 * times when hasLimit is false.
 */
package app.codec7;

import app.error.FatalError;

public final class LeagueType extends TeamCompetitionSpec {
	public static final TournamentType TYPE = new TournamentType('G', 1);
	public boolean hasLimit;
	public boolean allAtOnce;
	public long roundCount;
	public long gameCount;

	/**
	 * hasLimit is true for turn durations under 14,400,000 ms (4 hours). The spec starts with two
	 * rounds and one game, and validate can throw FatalError unchecked from here.
	 */
	public static LeagueType create(long playerCount, long turnDuration, Long teamSize) {
		boolean limit = turnDuration < 14400000L;
		LeagueType spec = new LeagueType();
		spec.reset(playerCount, teamSize);
		spec.hasLimit = limit;
		spec.allAtOnce = false;
		spec.roundCount = 2L;
		spec.gameCount = 1L;
		spec.validate();
		return spec;
	}

	@Override
	public final CompetitionType type() {
		return TYPE;
	}

	@Override
	public final void validate() {
		try {
			super.validate();
			long players = playerCount;
			long fallback = 1;
			// Example: 24 players with teamSize 4 give 6 per team, so the cap is 192, or 48
			// without hasLimit; with no teamSize the caps are 32 and 8.
			long perTeam = playersPerTeam() != null ? playersPerTeam().longValue() : 1;
			if (players > (32 * perTeam)) {
				long limit = (playersPerTeam() != null ? playersPerTeam().longValue() : fallback) * 32;
				StringBuilder message = new StringBuilder();
				message.append("Maximum number of players needs to be less than ");
				message.append(limit);
				message.append(".");
				throw new FatalError(message.toString(), null, 0);
			}
			if (!hasLimit && playerCount > (playersPerTeam() != null ? playersPerTeam().longValue() : 1) * 8) {
				long limit = (playersPerTeam() != null ? playersPerTeam().longValue() : fallback) * 8;
				StringBuilder message = new StringBuilder();
				message.append("Maximum number of players for when all games are played at the same time: ");
				message.append(limit);
				message.append(".");
				throw new FatalError(message.toString(), null, 0);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public LeagueType() {
	}

	@Override
	public final long countRounds(long players) {
		return 1L;
	}

	// Rethrows the given exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
