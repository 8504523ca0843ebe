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

/**
 * A long press on the map in a match opens the map's menu of the placeable models
 * (ServerSelectionPanel, the map view's context menu) at the pressed cell: it lists the models of
 * the board that can be laid, and keeps the pressed cell for the build that a pick sends.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildMenuTest {

	@Test
	public void aLongPressOnTheMapOpensTheBuildMenuAtThePressedCell() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		Piece mine = SkirmishMatchTest.pieceOf(play.session.tracker.currentWorld(), play.session.getSettings());
		int tileX = app.onGameThread(() -> mine.placed.position.xTile()) + 2;
		int tileY = app.onGameThread(() -> mine.placed.position.yTile());
		ServerSelectionPanel menu = longPress(app, play, tileX, tileY);
		assertSame(menu, play.mapView.contextMenu);
		assertEquals(tileX, menu.pressX >> 10);
		assertEquals(tileY, menu.pressY >> 10);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** A long press on the map's tile, once the map is at rest; gives the build menu that it opens. */
	static ServerSelectionPanel longPress(RunningApp app, StatePlay play, int tileX, int tileY) {
		TapToMoveTest.atRest(app, play);
		int[] at = app.onGameThread(() -> {
			MapInputController map = play.mapView.mapController;
			return new int[] { map.getScreenX() + map.leftMargin + tileX * 64 + 32, map.getScreenY() + map.topMargin + tileY * 56 + 28 };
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
