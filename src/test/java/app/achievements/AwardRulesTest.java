/*
 * Starts the game to its main menu, takes the award store from the running statistics, and sets
 * and reads one award's progress on the game thread so the marks it reports can be checked against
 * the values given.
 */
package app.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.client.UsageTracker;
import app.menu.StateMenu;
import app.state.GameRegistry;
import platformconfig.AchievementIds;

/**
 * The award store's rules in the running game (its statistics): a negative progress is clamped to
 * 0, and progress for a key that names no award is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardRulesTest {

	@Test
	public void negativeProgressIsClampedAndUnknownKeysIgnored() {
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AchievementStore counts = app.waitFor("the statistics", () -> ((UsageTracker) GameRegistry.context.executorProvider).counts);
		// The four readings come back in order: the mark after 3, after -2, after 1, and the
		// unknown key's mark.
		long[] marks = app.onGameThread(() -> {
			counts.setProgress(AchievementIds.localGamesBegun, 3L);
			long set = counts.getMark(AchievementIds.localGamesBegun);
			counts.setProgress(AchievementIds.localGamesBegun, -2L);
			long clamped = counts.getMark(AchievementIds.localGamesBegun);
			// Setting 1 after the clamp checks that the mark still moves up from 0.
			counts.setProgress(AchievementIds.localGamesBegun, 1L);
			counts.setProgress(new AwardKey("no_such_award"), 5L);
			return new long[] { set, clamped, counts.getMark(AchievementIds.localGamesBegun), counts.getMark(new AwardKey("no_such_award")) };
		});
		assertEquals(3L, marks[0]);
		assertEquals(0L, marks[1]);
		assertEquals(1L, marks[2]);
		// The unknown key reads 0 even though it was given 5.
		assertEquals(0L, marks[3]);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
