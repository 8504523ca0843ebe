/*
 * When the world pulse reports the effect due between its start and end times, adds one to the
 * target's outbound stat (store counters) or inbound stat (others), unless the counter is blocked,
 * and then processes the counter.
 */
package research.effect;

import app.codec5.TypedCodec;
import app.crash.Diagnostics;
import app.pulse.WorldPulse;
import codec2.TargetedInput;
import game.mission.World;
import stats.StatCounter;

public final class CounterEffect extends Diagnostics {

	/** Reads and writes an effect: its counter, end time and start time. */
	public static final TypedCodec CODEC = new TypedCodec(10);

	public TargetedInput counter;
	public long startTime2, endTime;

	@Override
	public void apply(World w) {
		final WorldPulse wp = w.pulse;
		if (wp.isDueBy(startTime2, endTime)) {
			if (!counter.isBlocked(w, endTime)) {
				if (counter.isStore()) {
					StatCounter sc = wp.getStatFor(counter.target);
					if (sc != null) sc.outbound++;
				} else {
					StatCounter sc = wp.getStatFor(counter.target);
					if (sc != null) sc.inbound++;
				}
			}

			// This runs whether or not the counter is blocked, since only the stat count is
			// skipped; a null target passes a null user.
			counter.process(w, (counter.target != null) ? w.findActor(counter.target).user : null, endTime);
		}
	}
}
