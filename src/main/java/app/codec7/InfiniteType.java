/*
 * A match spec that never ends: countRounds gives Long.MAX_VALUE, and validate requires initAuto
 * to be exactly 0 and killAuto false.
 */
package app.codec7;

import app.error.FatalError;

public final class InfiniteType extends MatchSpec {
	public static final MatchType TYPE = new MatchType('I', 0);

	@Override
	public final CompetitionType type() {
		return TYPE;
	}

	@Override
	public final long countRounds(long players) {
		return Long.MAX_VALUE;
	}

	@Override
	public final void validate() throws FatalError {
		super.validate();
		// reset leaves initAuto null and killAuto true, so both must be changed after reset or
		// validate fails; with initAuto 0 the base check also forbids a start time.
		if (initAuto == null || initAuto.longValue() != 0L) {
			StringBuilder message = new StringBuilder();
			message.append("Init auto has to be set to 0 for infinite games: ");
			message.append(initAuto);
			throw new FatalError(message.toString(), null, 0);
		}
		if (killAuto) {
			throw new FatalError("Kill auto has to be set to false for infinite games.", null, 0);
		}
	}

	public InfiniteType() {
	}
}
