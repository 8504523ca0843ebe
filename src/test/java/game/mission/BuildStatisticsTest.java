package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.boot.StatePlay;
import app.menu2.SwipeHandler;
import app.model5.Piece;
import app.stats.view.StatsScreen;
import app.ui13.GameBase;
import data.query.ColumnValidator;
import data.query.StatementSpec;
import widget.Element;

/**
 * A unit built in a match counts in the statistics: in a Random match on Frontier started by
 * touch, a long press on the map opens the build menu, a touch on its Tank row builds a tank at
 * the pressed cell (SpawnAction), the owner's count of troops built rises, and at the match's end
 * the statistics' Build Statistics page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildStatisticsTest {

	@Test
	public void aUnitBuiltInTheMatchCountsInTheBuildStatistics() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = StatisticsTest.startOnFrontier(app);
		Actor you = play.session.getSettings();
		World world = play.session.tracker.currentWorld();
		Piece mine = SkirmishMatchTest.pieceOf(world, you);
		int units = app.onGameThread(() -> world.getPieceCount());
		int tileX = app.onGameThread(() -> mine.placed.position.xTile()) + 2;
		int tileY = app.onGameThread(() -> mine.placed.position.yTile());
		BuildMenuTest.longPress(app, play, tileX, tileY);
		app.touch((Element) app.find(w -> w instanceof SwipeHandler && "Tank".contentEquals(((SwipeHandler) w).text)));
		Piece built = app.waitFor("the unit built", () -> you.killCount == 1 ? world.getPiece(world.getPieceCount() - 1) : null);
		assertEquals(units + 1, (int) app.onGameThread(() -> world.getPieceCount()));
		assertEquals(you, built.ownership.owner);
		assertEquals(tileX, (int) app.onGameThread(() -> built.placed.position.xTile()));
		assertEquals(0, you.bonusCount);

		app.waitFor("the end badge", StatisticsTest::badgeShown);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		StatsScreen stats = app.waitFor("the statistics", StatisticsTest::statsShown);
		ColumnValidator built2 = null;
		for (Object page : (Object[]) stats.summary.c) {
			if (page instanceof ColumnValidator && "Build Statistics".equals(((ColumnValidator) page).sql)) {
				built2 = (ColumnValidator) page;
			}
		}
		StatementSpec yours = null;
		for (int i = 0; i < built2.writer.size; i++) {
			if (you.getName().equals(((StatementSpec) built2.writer.get(i)).sql)) {
				yours = (StatementSpec) built2.writer.get(i);
			}
		}
		// Structures, Troops
		assertEquals("0", yours.args[0]);
		assertEquals("1", yours.args[1]);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
