package app.codec7;

import app.codec6.TypeCodec;
import app.error.FatalError;
import app.time.DateTime;

/**
 * Base settings shared by all competition kinds; subclasses add kind-specific limits and extend
 * validate.
 */
public abstract class CompetitionSpec {
	public static final TypeCodec SPEC_KEY = new TypeCodec(8);
	/**
	 * Allowed turn lengths in milliseconds, from 10 minutes (600000) up to 7 days (604800000).
	 */
	public static final long[] TURN_DURATIONS = new long[]{600000L, 900000L, 1200000L, 1500000L, 1800000L, 2700000L, 3600000L, 86400000L, 172800000L, 259200000L, 345600000L, 432000000L, 518400000L, 604800000L};
	public long playerCount;
	public Long teamSize;
	public DateTime startTime;
	public Long initAuto;
	public boolean killAuto;
	public boolean visible;
	public boolean ranked;
	public boolean cancelled;
	/** The item rules of this competition. */
	public final CompetitionItems items = new CompetitionItems();
	/**
	 * Whether players of this kind of competition meet without knowing each other (the ladder, see
	 * CompetitionType.isAnonymous): they are not linked to their profiles.
	 */
	public final boolean anonymous = type().isAnonymous();
	/**
	 * Whether this competition stays open while it runs (leagues, tournaments, the ladder: every
	 * multi-game kind), as against a single match that is closed once its players are in.
	 */
	public final boolean isOpen = type().isMultiGame();

	public abstract long countRounds(long players);
	public abstract CompetitionType type();

	/**
	 * Puts every common field back to its default; subclasses call it before setting their own
	 * fields.
	 */
	public final void reset(long players, Long size) {
		playerCount = players;
		teamSize = size;
		startTime = null;
		initAuto = null;
		killAuto = true;
		visible = true;
		ranked = false;
		cancelled = false;
		items.freeItems = false;
	}

	public void validate() throws FatalError {
		// Player count must lie within 0..10000 inclusive.
		if (playerCount < 0L || playerCount > 10000L) {
			long hi = 10000L;
			long lo = 0L;
			Object[] args = new Object[2];
			args[0] = lo;
			args[1] = hi;
			throw new FatalError("PlayerSizeNeedsToBeBetweenXAndYETC[i18n]: Player count needs to be between {0} and {1}.", args, 0);
		}
		if (teamSize != null && teamSize.longValue() <= 0L) {
			throw new FatalError("TeamSizeNeedsToBeGreater0ETC[i18n]: Team size needs to be greater than 0.", null, 0);
		}
		// An initAuto of 0 starts the game at once, which conflicts with a set start time.
		if (startTime != null && initAuto != null && initAuto.longValue() == 0L) {
			throw new FatalError("StartTimeWithDirectAutoStartETC[i18n]: Start time cannot be set if game is started right away.", null, 0);
		}
	}

	/** The status of this competition's kind: a kind that no rules support is not enabled. */
	public final CompetitionStatus getStatus() {
		return new CompetitionStatus(!type().isUnsupported());
	}

	/** The phase of this competition at the current time, from its start time. */
	public final CompetitionPhase phase() {
		return new CompetitionPhase(startTime, DateTime.now());
	}

	@Override
	public final String toString() {
		return type().toString();
	}

	public CompetitionSpec() {
	}
}
