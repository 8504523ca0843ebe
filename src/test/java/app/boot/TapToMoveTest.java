package app.boot;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.map.MapInputController;
import app.model5.Piece;
import game.mission.World;

/**
 * In a match against the computer (multi-select, the option's SELECT_MULTI), a tap on your unit
 * selects it and arms its order; a tap on a tile sends the move (TargetGroupEffect), which the
 * unit walks over the ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class TapToMoveTest {

	/** Taps the map's tile where the map shows it (64 by 56 px a tile). */
	static void tapTile(RunningApp app, StatePlay play, int tileX, int tileY) {
		int[] at = app.onGameThread(() -> {
			MapInputController map = play.mapView.mapController;
			return new int[] { map.getScreenX() + map.leftMargin + tileX * 64 + 32, map.getScreenY() + map.topMargin + tileY * 56 + 28 };
		});
		app.touchScreen(at[0], at[1]);
	}

	@Test
	public void aTapSelectsYourUnitAndATileMovesItThere() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitFor("the installed maps", () -> ((app.client.MapStore) app.state.GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.onGameThread(() -> ui.ClientProvider.getOptions().selectMulti = 1);
		StatePlay play = PlayByTouchTest.startRandom(app);
		World world = play.session.tracker.currentWorld();
		Piece mine = app.onGameThread(() -> {
			Actor you = play.session.getSettings();
			for (int i = 0; i < world.getPieceCount(); i++) {
				if (world.getPiece(i).ownership.owner == you) {
					return world.getPiece(i);
				}
			}
			return null;
		});
		// the map comes to rest where it shows the match
		for (int was = 0, at = 1; at != was; app.pause(200)) {
			was = at;
			at = app.onGameThread(() -> play.mapView.mapController.getScreenX() * 10000 + play.mapView.mapController.getScreenY());
		}
		int x = app.onGameThread(() -> mine.placed.position.xTile());
		int y = app.onGameThread(() -> mine.placed.position.yTile());
		tapTile(app, play, x, y);
		app.waitFor("your unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		tapTile(app, play, x + 2, y + 1);
		app.waitFor("your unit on the tile", () -> mine.placed.position.xTile() == x + 2 && mine.placed.position.yTile() == y + 1 ? true : null);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
