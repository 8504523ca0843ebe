package app.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.client.UsageTracker;
import app.state.GameRegistry;
import platformconfig.AchievementIds;

/**
 * The award popup takes each pending key from the statistics' queue once: the Games Created key
 * that a random match started from the menu (Single Player, Random, Start) queues is not an award
 * to show, and is dropped rather than held at the head of the queue, where it would keep back
 * every later award.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardPopupTest {

	@Test
	public void aQueuedKeyThatIsNoAwardIsDropped() {
		RunningApp app = RunningApp.start();
		GamesCreatedTest.beginRandomMatch(app);
		UsageTracker statistics = app.waitFor("the statistics", () -> (UsageTracker) GameRegistry.context.executorProvider);
		assertEquals(1, (long) app.onGameThread(() -> statistics.counts.getMark(AchievementIds.localGamesBegun)));
		app.waitFor("the queue to empty", () -> statistics.buffer.size == 0 ? true : null);
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
