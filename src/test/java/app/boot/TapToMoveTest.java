package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.GdxApplication;
import app.android.RunningApp;
import app.config.ConfigReport;
import app.map.MapInputController;
import app.codec.RouteState;
import app.model5.Piece;
import app.overlay.ToolMode;
import game.mission.World;

/**
 * In a match against the computer, with the phone's single select: a tap on your unit selects it
 * and arms its order; a tap on a tile sends the move (TargetGroupEffect), which the unit walks over
 * the ticks, and its order ends there. The enemy's unit takes no order from you.
 */
@RunWith(RobolectricTestRunner.class)
public class TapToMoveTest {

	/** Taps the map's tile where the map shows it (64 by 56 px a tile). */
	public static void tapTile(RunningApp app, StatePlay play, int tileX, int tileY) {
		int[] at = app.onGameThread(() -> {
			MapInputController map = play.mapView.mapController;
			return new int[] { map.getScreenX() + map.leftMargin + tileX * 64 + 32, map.getScreenY() + map.topMargin + tileY * 56 + 28 };
		});
		app.touchScreen(at[0], at[1]);
	}

	/**
	 * A tile near the given one, on the world's grid and with no piece on it, whose tap lands on the
	 * map: no HUD control over it, inside the map's view.
	 */
	static int[] freeTileOnTheMap(RunningApp app, StatePlay play, int tileX, int tileY) {
		return app.waitFor("a free tile on the map", () -> {
			MapInputController map = play.mapView.mapController;
			World world = play.session.tracker.currentWorld();
			for (int d = 2; d < 6; d++) {
				for (int x = tileX - d; x <= tileX + d; x++) {
					for (int y = tileY - d; y <= tileY + d; y++) {
						int screenX = map.getScreenX() + map.leftMargin + x * 64 + 32;
						int screenY = map.getScreenY() + map.topMargin + y * 56 + 28;
						boolean free = world.grid.isInside(x, y);
						for (int i = 0; free && i < world.getPieceCount(); i++) {
							free = world.getPiece(i).placed.position.xTile() != x || world.getPiece(i).placed.position.yTile() != y;
						}
						widget.Widget hit = RunningApp.hitAt(screenX, screenY);
						while (hit != null && hit != map) {
							hit = hit.getParent() instanceof widget.Widget ? (widget.Widget) hit.getParent() : null;
						}
						if (free && hit == map) {
							return new int[] { x, y };
						}
					}
				}
			}
			return null;
		});
	}

	/** Starts a Random match and waits until the map comes to rest where it shows the match. */
	static StatePlay start(RunningApp app) {
		StatePlay play = PlayByTouchTest.startRandom(app);
		atRest(app, play);
		return play;
	}

	/** Waits until the map stops moving. */
	public static void atRest(RunningApp app, StatePlay play) {
		for (int was = 0, at = 1; at != was; app.pause(200)) {
			was = at;
			at = app.onGameThread(() -> play.mapView.mapController.getScreenX() * 10000 + play.mapView.mapController.getScreenY());
		}
	}

	/** Drags the map by dx game units, slowly, from the middle of the screen, and holds still before the release. */
	public static void dragMap(RunningApp app, StatePlay play, int dx) {
		float scale = app.onGameThread(() -> ((GdxApplication) ConfigReport.getApp()).scaler.scaleX);
		android.view.View view = app.activity.getWindow().getDecorView();
		float x = 600 / scale;
		float y = 300 / scale;
		long time = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		app.pause(50);
		for (int k = 1; k <= 10; k++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 40 * k, android.view.MotionEvent.ACTION_MOVE, x + dx / scale * k / 10, y, 0));
			app.pause(40);
		}
		app.pause(300);
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 900, android.view.MotionEvent.ACTION_UP, x + dx / scale, y, 0));
		atRest(app, play);
	}

	/** A piece of yours (mine true) or of the computer's actor. */
	public static Piece pieceOf(RunningApp app, StatePlay play, boolean mine) {
		return app.onGameThread(() -> {
			World world = play.session.tracker.currentWorld();
			Actor you = play.session.getSettings();
			for (int i = 0; i < world.getPieceCount(); i++) {
				Actor owner = world.getPiece(i).ownership.owner;
				if (owner != null && (owner == you) == mine) {
					return world.getPiece(i);
				}
			}
			return null;
		});
	}

	@Test
	public void aTapSelectsYourUnitAndATileMovesItThere() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = start(app);
		Piece mine = pieceOf(app, play, true);
		int x = app.onGameThread(() -> mine.placed.position.xTile());
		int y = app.onGameThread(() -> mine.placed.position.yTile());
		tapTile(app, play, x, y);
		app.waitFor("your unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		tapTile(app, play, x + 2, y + 1);
		app.waitFor("the order", () -> mine.orders.currentOrder);
		app.waitFor("your unit on the tile", () -> mine.placed.position.xTile() == x + 2 && mine.placed.position.yTile() == y + 1 ? true : null);
		app.waitFor("the order's end", () -> mine.orders.currentOrder == null ? true : null);
		assertTrue(app.onGameThread(() -> mine.placed.position.xTile() == x + 2 && mine.placed.position.yTile() == y + 1));
		assertTrue(app.errors.isEmpty());
		app.stop();
	}

	/**
	 * The computer's unit can be selected, but takes no order from you: the map arms no order for
	 * it (SelectionManager.hasMovableProducer, SteerMode.SELF), and a tap on a tile lets it go.
	 */
	@Test
	public void anEnemyUnitTakesNoOrderFromYou() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = start(app);
		Piece theirs = pieceOf(app, play, false);
		World world = play.session.tracker.currentWorld();
		int x = app.onGameThread(() -> theirs.placed.position.xTile());
		int y = app.onGameThread(() -> theirs.placed.position.yTile());
		// their unit is off the screen: a drag pans the map to it
		dragMap(app, play, -500);
		tapTile(app, play, x, y);
		app.waitFor("their unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		// no order is armed for it (the map stays in select mode), so a tap on a tile only drops it
		assertEquals(ToolMode.SELECT, app.onGameThread(() -> play.mapView.selectMode));
		// a free tile that the map shows, away from the HUD's controls
		int[] tile = freeTileOnTheMap(app, play, x, y);
		tapTile(app, play, tile[0], tile[1]);
		app.waitFor("their unit let go", () -> play.mapView.selectionState.selection.getSelectedCount() == 0 ? true : null);
		long turns = app.onGameThread(() -> world.state.owner.turns);
		app.waitFor("some ticks", () -> world.state.owner.turns > turns + 30 ? true : null);
		// the computer may send its unit out (ComputerOpponentTest), but never to your tile
		RouteState order = app.onGameThread(() -> theirs.orders.currentOrder);
		assertTrue(order == null || order.position.xTile() != tile[0] || order.position.yTile() != tile[1]);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
