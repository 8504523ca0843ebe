package app.task;

import static org.junit.Assert.assertEquals;

import app.android.RunningApp;
import app.client.UsageTracker;
import app.state.GameRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondStartTest {

	/** The statistics that the start publishes (TaskRunner's stats slot), once they are in. */
	private static UsageTracker statistics(UsageTracker before) {
		long end = System.currentTimeMillis() + RunningApp.TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Object stats = GameRegistry.context == null ? null : GameRegistry.context.executorProvider;
			if (stats instanceof UsageTracker && stats != before && ((UsageTracker) stats).clock != null) {
				return (UsageTracker) stats;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("The start published no statistics");
	}

	/**
	 * A second start reads back the files that the first one wrote (core/stat/review.conf as a
	 * Config, core/stat/release.last as text, once) and counts one more run of the game.
	 */
	@Test
	public void secondStartCountsOnFromTheFirstRunsFiles() {
		RunningApp first = RunningApp.start();
		UsageTracker firstStats = statistics(null);
		assertEquals(1, firstStats.clock.executions);
		first.stop();

		RunningApp second = RunningApp.start();
		assertEquals(2, statistics(firstStats).clock.executions);
		second.stop();
	}
}
