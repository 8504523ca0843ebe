package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import game.mission.World;

/**
 * In a running match, by touch: 200% makes the ticks come faster than 100%, Pause stops them;
 * Menu opens the game menu, Resume closes it, Menu opens it again; Resign asks first, Cancel leaves you in, Resign
 * marks you removed; Leave Game returns to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchControlsTest {

	/** The ticks that the world counts in the given time. */
	static long ticksIn(RunningApp app, World world, long millis) {
		long start = app.onGameThread(() -> world.state.owner.turns);
		app.pause(millis);
		return app.onGameThread(() -> world.state.owner.turns) - start;
	}

	@Test
	public void theSpeedPauseAndResignAnswerTheTouch() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = TapToMoveTest.start(app);
		World world = play.session.tracker.currentWorld();
		Actor you = play.session.getSettings();
		long normal = ticksIn(app, world, 2000);
		app.touch("200%");
		app.waitFor("your speed 200%", () -> you.tickCounter == 200 ? true : null);
		long fast = ticksIn(app, world, 2000);
		assertTrue(normal + " ticks at 100%, " + fast + " at 200%", fast > normal * 3 / 2);
		app.touch("Pause");
		app.waitFor("the pause", () -> you.tickCounter == 0 ? true : null);
		app.pause(300);
		assertEquals("paused", 0, ticksIn(app, world, 1000));
		app.touch("100%");
		app.waitFor("your speed 100%", () -> you.tickCounter == 100 ? true : null);

		app.touch("Menu");
		// the game menu over the match: Resume closes it, and Menu opens it again
		app.touch("Resume...");
		app.touch("Menu");
		app.touch("Resume...");
		app.touch("Resign");
		app.touch("Cancel");
		app.pause(1000);
		assertFalse("still in after Cancel", app.onGameThread(() -> you.removed));
		app.touch("Resign");
		app.waitForText("Cancel");
		app.touch("Resign");
		app.waitFor("you removed", () -> you.removed ? true : null);
		// Leave Game in the game menu leaves the match for the menu it was begun from (Single Player's)
		app.touch("Menu");
		app.touch("Leave Game \u27b2");
		app.waitForScreen(app.menu.StateMenu.class);
		app.waitForText("Random");
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
