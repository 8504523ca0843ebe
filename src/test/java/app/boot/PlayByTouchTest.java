package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.hud3.HudUpdater;
import app.ui13.GameBase;
import app.client.MapStore;
import app.state.GameRegistry;
import game.mission.World;
import controls.ChoiceList;
import game2.AiDifficulty;
import widget.Widget;

/**
 * A match against the computer, by touch from the main menu: Single Player, Random, Start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayByTouchTest {

	/** Random -> Cancel closes its dialog; Random -> Start shows the match, once you joined it. */
	static StatePlay startRandom(RunningApp app) {
		app.waitFor("the installed maps", () -> ((MapStore) GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.touch("Single Player");
		// Cancel closes the dialog and starts nothing
		app.touch("Random");
		app.touch("Cancel");
		app.waitFor("the dialog to close", () -> RunningApp.shown() == GameBase.hudView ? true : null);
		app.touch("Random");
		app.waitForText("Start");
		chosen = app.onGameThread(() -> AiDifficulty.VALUES[((ChoiceList) find(RunningApp.shown(), ChoiceList.class)).selectedIndex]);
		app.touch("Start");
		StatePlay play = app.waitForScreen(StatePlay.class);
		app.waitFor("you to join", () -> play.session.getSettings());
		return play;
	}

	/** The difficulty that the dialog showed chosen at Start. */
	static AiDifficulty chosen;

	/** The first widget of the type in the tree. */
	static Widget find(Widget widget, Class<?> type) {
		if (type.isInstance(widget)) {
			return widget;
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Widget found = find(widget.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Random -> Start: the match runs on the shipped map against the computer at the difficulty
	 * of the dialog, you joined; the HUD drives it (its ticks count) and shows the map.
	 */
	@Test
	public void randomStartsAMatchAgainstTheComputer() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = startRandom(app);
		World world = play.session.tracker.currentWorld();
		// one of the installed map packs
		assertNotNull(app.onGameThread(() -> ((MapStore) GameRegistry.context.cacheProvider).openFile(world.getRoot().getPack())));
		assertEquals(chosen, world.state.route.output);
		// the HUD shows the map (its slot slides in): the map's renderer under the HUD, taking touches
		app.waitFor("the HUD to show the map", () -> {
			Widget hud = play.mapRenderer;
			while (hud != null && !(hud instanceof HudUpdater)) {
				hud = hud.getParent() instanceof Widget ? (Widget) hud.getParent() : null;
			}
			return hud != null && play.mapRenderer.getHeight() > 0 && RunningApp.shown().childAt(400, 300) != null ? true : null;
		});
		long turns = app.onGameThread(() -> world.state.owner.turns);
		app.pause(1000);
		assertTrue(app.onGameThread(() -> world.state.owner.turns) > turns);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
