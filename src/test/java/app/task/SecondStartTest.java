package app.task;

import static org.junit.Assert.assertEquals;

import app.android.RunningApp;
import app.client.GameSettings;
import app.client.UsageTracker;
import app.state.GameRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformconfig.AchievementIds;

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
	 * A second start reads back the files that the first one wrote (core/stat/review.conf,
	 * cnf_user.pref and the achievements as Config, core/stat/release.last as text, once): it
	 * counts one more run of the game and keeps the settings and award marks saved.
	 */
	@Test
	public void secondStartReadsTheFirstRunsFiles() {
		RunningApp first = RunningApp.start();
		UsageTracker firstStats = statistics(null);
		assertEquals(1, firstStats.clock.executions);
		GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
		settings.tooltipDelay = 1234L;
		settings.save();
		firstStats.counts.setProgress(AchievementIds.localGamesBegun, 3);
		first.stop();

		RunningApp second = RunningApp.start();
		UsageTracker secondStats = statistics(firstStats);
		assertEquals(2, secondStats.clock.executions);
		assertEquals(3, secondStats.counts.getMark(AchievementIds.localGamesBegun));
		assertEquals(1234L, ((GameSettings) GameRegistry.context.settingsProvider).tooltipDelay);
		second.stop();
	}
}
