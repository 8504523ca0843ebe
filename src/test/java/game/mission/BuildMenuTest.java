package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.StatePlay;
import app.config.ConfigReport;
import app.android.GdxApplication;
import app.boot.TapToMoveTest;
import app.map.MapInputController;
import app.model5.Piece;
import app.serverlist.ServerSelectionPanel;
import app.serverlist.TransferPanel;
import actor.Actor;
import app.ids.IntCode;
import app.menu2.SwipeHandler;
import stock.StockItem;
import widget.Element;

/**
 * A long press on the map in a match opens the map's menu of the placeable models
 * (ServerSelectionPanel, the map view's context menu) at the pressed cell: it lists the models of
 * the board that can be laid, and keeps the pressed cell for the build that a pick sends. A pick
 * builds the model there for its price (the build definition's, taken from your stock); where your
 * stock is short of it, the pick builds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildMenuTest {

	@Test
	public void aLongPressOnTheMapOpensTheBuildMenuWhoseTankIsBuiltForItsPrice() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		// the match paused with its Pause button, as it ends once its turn limit is reached
		app.touch("Pause");
		Actor you = play.session.getSettings();
		World world = play.session.tracker.currentWorld();
		Piece mine = SkirmishMatchTest.pieceOf(world, you);
		int tileX = app.onGameThread(() -> mine.placed.position.xTile()) + 2;
		int tileY = app.onGameThread(() -> mine.placed.position.yTile());
		ServerSelectionPanel menu = longPress(app, play, tileX, tileY);
		assertSame(menu, play.mapView.contextMenu);
		assertEquals(tileX, menu.pressX >> 10);
		assertEquals(tileY, menu.pressY >> 10);

		// the Tank's pick builds a tank for its 100 Credits (500 before); your Oil stays
		StockItem credits = world.board.getStockItemAt(0);
		StockItem oil = world.board.getStockItemAt(1);
		int units = app.onGameThread(() -> world.getPieceCount());
		int oils = app.onGameThread(() -> you.cmdQueue.getAmount(oil));
		pickTank(app);
		app.touch("100%");
		app.waitFor("the tank built", () -> world.getPieceCount() == units + 1 ? true : null);
		app.touch("Pause");
		assertEquals(400, (int) app.onGameThread(() -> you.cmdQueue.getAmount(credits)));
		assertEquals(oils, (int) app.onGameThread(() -> you.cmdQueue.getAmount(oil)));

		// 400 Credits sent to your ally Green (its Faction Details' Send..., Credits, ">>" four times,
		// Transfer) leave you none: the Tank's pick then builds nothing
		app.touch(MatchRulesTest.standingsRow(app, world.findActor(IntCode.valueOf(3))));
		TransferPanel panel = MatchRulesTest.send(app, null);
		MatchRulesTest.choose(app, panel, "Credits");
		for (int i = 0; i < 4; i++) {
			app.touch(app.onGameThread(() -> MatchRulesTest.step(panel, ">>")));
		}
		app.touch("Transfer");
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.touch("100%");
		app.waitFor("the transfer", () -> you.cmdQueue.getAmount(credits) == 0 ? true : null);
		app.touch("Pause");
		longPress(app, play, tileX, tileY + 1);
		pickTank(app);
		long turns = app.onGameThread(() -> world.state.owner.turns);
		app.touch("100%");
		app.waitFor("the match to run on", () -> world.state.owner.turns > turns + 10 ? true : null);
		assertEquals(units + 1, (int) app.onGameThread(() -> world.getPieceCount()));
		assertEquals(0, (int) app.onGameThread(() -> you.cmdQueue.getAmount(credits)));
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** Zoomed in (scale over 1), a long press on the map still opens the build menu at the pressed cell. */
	@Test
	public void aLongPressOnTheMapZoomedInOpensTheBuildMenu() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		app.touch("Pause");
		Piece mine = SkirmishMatchTest.pieceOf(play.session.tracker.currentWorld(), play.session.getSettings());
		int tileX = app.onGameThread(() -> mine.placed.position.xTile()) + 2;
		int tileY = app.onGameThread(() -> mine.placed.position.yTile());
		// Shift+L, the 2x Max. zoom key (a pinch stops at the Max. Zoom setting, 100% by default)
		app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_SHIFT_LEFT));
		app.key(android.view.KeyEvent.KEYCODE_L);
		app.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_SHIFT_LEFT));
		assertEquals(2.0f, app.onGameThread(() -> play.mapView.mapContainer.getScaleX()), 0f);
		// the map dragged left, so that the cell comes into view at that zoom
		TapToMoveTest.dragMap(app, play, -300);
		ServerSelectionPanel menu = longPress(app, play, tileX, tileY);
		assertSame(menu, play.mapView.contextMenu);
		assertEquals(tileX, menu.pressX >> 10);
		assertEquals(tileY, menu.pressY >> 10);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** Touches the Tank's row of the build menu shown. */
	static void pickTank(RunningApp app) {
		app.touch((Element) app.find(w -> w instanceof SwipeHandler && "Tank".contentEquals(((SwipeHandler) w).text)));
	}

	/** A long press on the map's tile (at the map's zoom), once the map is at rest; gives the build menu that it opens. */
	static ServerSelectionPanel longPress(RunningApp app, StatePlay play, int tileX, int tileY) {
		TapToMoveTest.atRest(app, play);
		int[] at = app.onGameThread(() -> {
			MapInputController map = play.mapView.mapController;
			float zoom = play.mapView.mapContainer.getScaleX();
			return new int[] { map.getScreenX() + (int) ((map.leftMargin + tileX * 64 + 32) * zoom), map.getScreenY() + (int) ((map.topMargin + tileY * 56 + 28) * zoom) };
		});
		float scale = app.onGameThread(() -> ((GdxApplication) ConfigReport.getApp()).scaler.scaleX);
		android.view.View view = ((android.view.ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0);
		long time = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, at[0] / scale, at[1] / scale, 0));
		app.pause(800);
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 800, android.view.MotionEvent.ACTION_UP, at[0] / scale, at[1] / scale, 0));
		ServerSelectionPanel menu = play.mapView.routeLayer;
		app.waitFor("the build menu", () -> menu.selectedRow);
		return menu;
	}
}
