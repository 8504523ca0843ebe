package game.director;

import app.stats.Counter;

/**
 * The pacing of a mission's director, in milliseconds of game time: a delay before the first
 * start, then phases of growth and decay that each run up to a percentage within their longest
 * time, spawns and waves at an interval, and checks at an interval. The last... fields and the
 * counts are the director's progress; reset puts them back to the start of the schedule.
 */
public final class Schedule {
	public long lastStart;
	public long startDelay;
	public int startCount;
	public boolean started;
	public long growthInterval;
	public int growthPercent;
	public long maxGrowthTime;
	public int maxGrowthPercent;
	public long lastGrowth;
	public long lastDecay;
	public boolean decaying;
	public long decayInterval;
	public int decayPercent;
	public long maxDecayTime;
	public int maxDecayPercent;
	public long lastSpawn;
	public long lastWave;
	public int waveCount;
	public long spawnInterval;
	public int spawnCount;
	public long lastCheck;
	public long lastUpdate;
	public long checkInterval;
	public int checkPercent;
	/** When the next event is due. */
	public long nextEvent;
	/** When the current event began. */
	public long eventTime;
	/** Game time since the schedule started. */
	public Counter elapsed;

	/**
	 * Back to the start: nothing has started, grown, decayed, spawned or been checked since
	 * lastStart, and the first event is due once the start delay has passed.
	 */
	public final void reset() {
		started = false;
		startCount = 0;
		decaying = false;
		lastGrowth = lastStart;
		lastDecay = lastStart;
		lastSpawn = lastStart;
		lastWave = lastStart;
		waveCount = 0;
		spawnCount = 0;
		lastCheck = lastStart;
		lastUpdate = lastStart;
		eventTime = lastStart;
		nextEvent = lastStart + startDelay;
	}
}
