package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.hud3.HudUpdater;
import app.client.MapStore;
import app.map.MapInputController;
import app.model5.Piece;
import app.state.GameRegistry;
import game.mission.World;
import controls.ChoiceList;
import game2.AiDifficulty;
import widget.Widget;

/**
 * A match against the computer, by touch from the main menu: Single Player, Random, Start, then
 * on the match's map your unit and a tile.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayByTouchTest {

	/** Random -> Start: the match of the shipped map runs, you joined, its ticks counting. */
	static StatePlay startRandom(RunningApp app) {
		app.waitFor("the installed maps", () -> ((MapStore) GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.touch("Single Player");
		app.touch("Random");
		app.waitForText("Start");
		chosen = app.onGameThread(() -> AiDifficulty.VALUES[((ChoiceList) find(RunningApp.shown(), ChoiceList.class)).selectedIndex]);
		app.touch("Start");
		StatePlay play = app.waitForScreen(StatePlay.class);
		app.waitFor("you to join", () -> play.session.getSettings());
		// the map scrolls to your unit, then stays
		for (int was = 0, at = 1; at != was; app.pause(200)) {
			was = at;
			at = app.onGameThread(() -> play.mapView.mapController.getScreenX() * 10000 + play.mapView.mapController.getScreenY());
		}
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

	/** Your first piece. */
	static Piece yours(StatePlay play) {
		World world = play.session.tracker.currentWorld();
		Actor you = play.session.getSettings();
		for (int i = 0; i < world.getPieceCount(); i++) {
			if (world.getPiece(i).ownership.owner == you) {
				return world.getPiece(i);
			}
		}
		return null;
	}

	/** Where the middle of the tile is on the screen, as the map's input controller reads a touch. */
	static int[] onScreen(StatePlay play, int tileX, int tileY) {
		MapInputController map = play.mapView.mapController;
		return new int[] { map.getScreenX() + map.leftMargin + tileX * 64 + 32, map.getScreenY() + map.topMargin + tileY * 56 + 28 };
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
		// the HUD shows the map: its renderer under the HUD, on the screen
		assertTrue(app.onGameThread(() -> {
			Widget hud = play.mapRenderer;
			while (hud != null && !(hud instanceof HudUpdater)) {
				hud = hud.getParent() instanceof Widget ? (Widget) hud.getParent() : null;
			}
			return hud != null && play.mapRenderer.getHeight() > 0 && RunningApp.shown().childAt(400, 300) != null;
		}));
		long turns = app.onGameThread(() -> world.state.owner.turns);
		app.pause(1000);
		assertTrue(app.onGameThread(() -> world.state.owner.turns) > turns);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
