/*
 * Competition spec with teams: adds playersPerTeam and the rule that playerCount divides evenly by
 * teamSize.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.error.FatalError;

public abstract class TeamCompetitionSpec extends CompetitionSpec {
	public static final TypeCodec TEAM_KEY = new TypeCodec(10);

	/**
	 * Null without teamSize; otherwise 24 players with teamSize 4 give 6, an exact quotient once
	 * validate has passed.
	 */
	public final Long playersPerTeam() {
		return teamSize != null ? Long.valueOf(playerCount / teamSize.longValue()) : null;
	}

	public TeamCompetitionSpec() {
	}

	@Override
	public void validate() {
		try {
			super.validate();
			if (teamSize != null && playerCount % teamSize.longValue() != 0L) {
				StringBuilder message = new StringBuilder();
				message.append("Max. number of players (");
				message.append(playerCount);
				message.append(") ");
				message.append("for the competition needs to be divisible by number of teams (");
				message.append(teamSize);
				message.append(").");
				throw new FatalError(message.toString(), null, 0);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows the given exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
