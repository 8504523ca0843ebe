package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.MinimapTest;
import app.boot.StatePlay;
import app.hud3.TimeRemainingLabel;
import game.GameState;
import widget.Widget;

/**
 * A Random match started by touch on the Frontier map, whose goal has a turn limit, shows the
 * HUD's top bar (the mission's summary), whose timer counts the time left to the limit down with
 * the match's ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class HudTimerTest {

	/** The seconds left to the match's tick limit, as the game counts them. */
	static long secondsLeft(GameState state) {
		return Math.max(0L, (state.ownerInfo.turnLimit.value - state.owner.turns) * state.ownerInfo.span) / 1000L;
	}

	@Test
	public void theTimerCountsTheTimeLeftDown() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		GameState state = play.session.tracker.currentWorld().state;
		Widget shown = null;
		for (int tries = 0; shown == null && tries < 100; tries++, app.pause(100)) {
			shown = app.find(w -> w instanceof TimeRemainingLabel && MinimapTest.onStage(w) && ((TimeRemainingLabel) w).getText() != null);
		}
		assertNotNull("the HUD's timer on the stage", shown);
		TimeRemainingLabel timer = (TimeRemainingLabel) shown;
		String first = app.onGameThread(() -> timer.getText().toString());
		app.waitFor("the timer to move on", () -> timer.getText() != null && !first.contentEquals(timer.getText()) ? true : null);
		long[] shownAndLeft = app.onGameThread(() -> new long[] { timer.lastSeconds, secondsLeft(state) });
		assertTrue("the timer shows the time left: " + shownAndLeft[0] + " s, the game " + shownAndLeft[1] + " s",
				Math.abs(shownAndLeft[0] - shownAndLeft[1]) <= 1);
		assertEquals(app.errors.toString(), 0, app.errors.size());
		app.stop();
	}
}
