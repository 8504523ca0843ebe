package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.boot.StatePlay;
import app.boot.TapToMoveTest;
import app.ids.IntCode;
import app.model5.Piece;
import app.stats.view.StatsScreen;
import app.ui13.GameBase;
import data.query.ColumnValidator;
import data.query.StatementSpec;

/**
 * A kill counts in the statistics: in a match on the Frontier map started by touch, your tank
 * (armed with a cannon, 100 hit points) is sent at a tank of Red's by a tap on it; it drives into
 * range, fires over the ticks until Red's tank has no hit points left, which is then gone, and the
 * statistics' Troop Statistics page shows your kill and Red's loss.
 */
@RunWith(RobolectricTestRunner.class)
public class KillStatisticsTest {

	@Test
	public void yourTankDestroysAnEnemyTankAndTheStatisticsCountTheKill() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		TapToMoveTest.atRest(app, play);
		World world = play.session.tracker.currentWorld();
		Actor you = play.session.getSettings();
		Actor red = world.findActor(IntCode.valueOf(2));
		Piece mine = SkirmishMatchTest.pieceOf(world, you);
		// Red's second tank, which the computer keeps where it stands
		Piece theirs = world.findPiece(4);
		TapToMoveTest.tapTile(app, play, app.onGameThread(() -> mine.placed.position.xTile()), app.onGameThread(() -> mine.placed.position.yTile()));
		app.waitFor("your unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		// Red's tank is off the screen: a drag pans the map to it, then a tap on it sends yours at it
		TapToMoveTest.dragMap(app, play, -500);
		TapToMoveTest.tapTile(app, play, app.onGameThread(() -> theirs.placed.position.xTile()), app.onGameThread(() -> theirs.placed.position.yTile()));
		app.waitFor("the order", () -> mine.orders.currentOrder);
		app.waitFor("Red's tank destroyed", () -> world.findPiece(theirs.id) == null ? true : null);
		// the computer's side of the match (the server's world) sees it go too
		World server = (World) ((ai2.AiUpdater) play.session.getSession()).getWorldConfig();
		app.waitFor("Red's tank destroyed on the server", () -> server.findPiece(theirs.id) == null ? true : null);
		assertEquals(1, you.attackCount);
		assertEquals(1, red.hitCount);

		app.waitFor("the end badge", StatisticsTest::badgeShown);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		StatsScreen stats = app.waitFor("the statistics", StatisticsTest::statsShown);
		ColumnValidator troops = null;
		for (Object page : (Object[]) stats.summary.c) {
			if (page instanceof ColumnValidator && "Troop Statistics".equals(((ColumnValidator) page).sql)) {
				troops = (ColumnValidator) page;
			}
		}
		String yours = null, reds = null;
		for (int i = 0; i < troops.writer.size; i++) {
			StatementSpec row = (StatementSpec) troops.writer.get(i);
			if (you.getName().equals(row.sql)) {
				yours = row.args[0] + "/" + row.args[1];
			}
			if (red.getName().equals(row.sql)) {
				reds = row.args[0] + "/" + row.args[1];
			}
		}
		// Kills/Losses
		assertEquals("1/0", yours);
		assertEquals("0/1", reds);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
