package app.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.StatePlay;
import app.client.UsageTracker;
import app.menu.StateMenu;
import app.state.GameRegistry;
import app.tasks2.NewGameSetupTest;
import platformconfig.AchievementIds;
import widget.Element;
import widget.Widget;

/**
 * Awards from play: each single player game created from the menu (Single Player, Random, Start;
 * Single Player, New Game, a map, Create Game) counts in the statistics ("Games Created"), which
 * are saved with the award marks and read back at the next start, where Single Player's Stats
 * shows the count.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesCreatedTest {

	/** Begins a random match from the main menu and waits until it is shown. */
	static void beginRandomMatch(RunningApp app) {
		app.waitForScreen(StateMenu.class);
		app.touch("Single Player");
		app.touch("Random");
		app.touch("Start");
		app.waitForScreen(StatePlay.class);
	}

	/** The text beside the label with the given text, in the row that holds both. */
	static String valueBeside(RunningApp app, String label) {
		Element name = app.waitForText(label);
		return app.onGameThread(() -> {
			Widget row = name;
			while (row.getParent() != null && row.getParent().getChildCount() < 2) {
				row = row.getParent();
			}
			Widget cells = row.getParent();
			Widget value = cells.getChild(cells.getChildCount() - 1);
			return String.valueOf(RunningApp.textOf(value));
		});
	}

	@Test
	public void gamesCreatedAreCountedAndKept() {
		for (int game = 0; game < 2; game++) {
			RunningApp app = RunningApp.start();
			if (game == 0) {
				beginRandomMatch(app);
			} else {
				app.waitForScreen(StateMenu.class);
				NewGameSetupTest.join(app, NewGameSetupTest.createGame(app, "Frontier"));
			}
			app.stop();
			assertTrue(app.errors.toString(), app.errors.isEmpty());
		}
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		UsageTracker statistics = app.waitFor("the statistics", () -> (UsageTracker) GameRegistry.context.executorProvider);
		assertEquals(2, statistics.counts.getMark(AchievementIds.localGamesBegun));
		app.touch("Single Player");
		app.touch("Stats");
		assertEquals("2", valueBeside(app, "Games Created: "));
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
