package app.codec7;

import app.time.DateTime;

/**
 * Phase of a competition at a given time (CompetitionSpec.phase): started once its start time has
 * come; a competition without a start time waits for its players and has not started.
 */
public final class CompetitionPhase {
	public final DateTime startTime;
	public final DateTime at;

	public CompetitionPhase(DateTime startTime, DateTime at) {
		this.startTime = startTime;
		this.at = at;
	}

	public final boolean isStarted() {
		return startTime != null && !startTime.isAfter(at);
	}
}
