/*
 * Keeps a thinned history of player scores for a world. Each record call may append a
 * HistorySample with every player's score clamped to 0..100. Samples are spaced by a turn interval
 * taken from the owner's percent setting. Older samples are pruned so that recent history stays
 * dense. Once the turn tracker reports the game over, a final sample is taken and recording stops.
 */
package game.history;

import actor.Actor;
import app.collect.ObjectList;
import app.collect.RankedList;
import app.timecontrol.TurnTracker;
import game.mission.World;
import goal.ObjectCodec;
import goal.TargetTracker;
import app.math.MathUtil;

public final class PathHistory {
	public static final ObjectCodec KEY = new ObjectCodec(17);
	public ObjectList samples;
	public boolean recorded;
	
	public void record(World world) {
		if (!recorded) {
			TurnTracker timer = world.state.owner;
			int percentPerInterval = world.state.ownerInfo.percent;
			long turn = timer.turns;
			// Dividing 20000 by percent means 50 percent gives one sample every 400 turns; a
			// percent of 0 throws ArithmeticException.
			long timeBetweenSamples = 20000L / percentPerInterval;
			// A sample is taken on the first call, at game over so that the final scores are kept,
			// or once the interval has passed since the last sample.
			if (samples.size == 0 || timer.isOver() || turn >= ((HistorySample)samples.get(samples.size-1)).time + timeBetweenSamples) {
				TargetTracker objectiveController = world.state.snapshot.scheduler;
				HistorySample sample = new HistorySample();
				sample.time = world.state.owner.turns;
				sample.data = new RankedList(world.getPlayerCount());
				for (int i=0; i<world.getPlayerCount(); i++) {
					Actor player = world.getPlayer(i);
					sample.data.setCount(player, MathUtil.clamp(objectiveController.findEntry(player).getScore(), 0, 100));
				}
				samples.add(sample);
				// delete some old samples
				long maxAge = timeBetweenSamples * 12L;
				long oldInterval = turn - maxAge;
				long veryOldInterval = oldInterval - maxAge;
				// The scan starts at index 1, so the first sample is always kept; it stops at the
				// first sample newer than oldInterval.
				int i = 1;
				while (i < samples.size && ((HistorySample)samples.get(i)).time < oldInterval) {
					long nextSampleTime = ((HistorySample)samples.get(i)).time;
					// very old samples are kept further apart
					long nextMinSampleTime = ((HistorySample)samples.get(i-1)).time + ((nextSampleTime < veryOldInterval) ? maxAge : (timeBetweenSamples * 3L));
					if (nextSampleTime < nextMinSampleTime)
						samples.removeIndex(i);
					else
						i++;
				}
			}
			// This flag blocks any later sample after the final one.
			if (timer.isOver())
				recorded = true;
		}
	}
}
