package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.boot.StatePlay;
import app.client.MapStore;
import app.codec.Notice;
import app.codec.Vec3i;
import app.combat.ObjectDefinition;
import app.model5.Model;
import app.model5.Piece;
import app.state.GameRegistry;
import app.stats.view.StatsScreen;
import app.ui13.GameBase;
import data.query.ColumnValidator;
import data.query.StatementSpec;
import research.model.Idea;

/**
 * A unit built in a match counts in the statistics: in a Random match started by touch, the
 * player's build input (SpawnAction, which the map's build tap sends through
 * InputQueue.sendTransferInput) spawns a troop, the owner's count of troops built rises, and at
 * the match's end the statistics' Build Statistics page shows it. The Frontier map holds no
 * buildable model and nothing sets the release's spawnEnabled, so the test sets both.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildStatisticsTest {

	/** The Frontier map's one model made buildable, as the editor's object dialog makes it, in the world. */
	static void buildable(World world) {
		world.state.rules.spawnEnabled = true;
		Model tank = world.board.getModelAt(1);
		Model[] none = new Model[0];
		Notice[] no = new Notice[0];
		tank.buildInfo = ObjectDefinition.create(null, false, null, new Idea[0], false, true, null, 0, 0, null, none, none, none,
				no, no, Integer.MAX_VALUE, 1000, false, false, false, null, null, 0, 0, null, none, none, no, no, false,
				null, 0, 0, null, none, none, no, no);
		tank.buildInfo.delegate = tank;
		tank.isVol = true;
	}

	@Test
	public void aUnitBuiltInTheMatchCountsInTheBuildStatistics() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitFor("the installed maps", () -> ((MapStore) GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.onGameThread(() -> {
			MapStore maps = (MapStore) GameRegistry.context.cacheProvider;
			for (int i = maps.assetPacks.getCount() - 1; i >= 0; i--) {
				if (!MatchRulesTest.FRONTIER.contains(String.valueOf(maps.assetPacks.list.get(i)))) {
					maps.assetPacks.remove(maps.assetPacks.list.get(i));
				}
			}
			return null;
		});
		app.touch("Single Player");
		app.touch("Random");
		app.touch("Start");
		StatePlay play = app.waitForScreen(StatePlay.class);
		Actor you = app.waitFor("you to join", () -> play.session.getSettings());
		World world = play.session.tracker.currentWorld();
		int units = app.onGameThread(() -> {
			buildable(world);
			buildable((World) ((ai2.AiUpdater) play.session.getSession()).getWorldConfig());
			Piece mine = null;
			for (int i = 0; mine == null; i++) {
				if (world.getPiece(i).ownership.owner == you) {
					mine = world.getPiece(i);
				}
			}
			Vec3i at = Vec3i.of(mine.placed.position.xPos + 2048, mine.placed.position.yPos + 1024, mine.placed.position.zPos);
			play.session.tracker.sendTransferInput(world.board.getModelAt(1), 0, at, you);
			return world.getPieceCount();
		});
		app.waitFor("the unit built", () -> you.killCount == 1 ? true : null);
		assertEquals(units + 1, (int) app.onGameThread(() -> world.getPieceCount()));
		assertEquals(0, you.bonusCount);

		app.waitFor("the end badge", StatisticsTest::badgeShown);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		StatsScreen stats = app.waitFor("the statistics", StatisticsTest::statsShown);
		ColumnValidator built = null;
		for (Object page : (Object[]) stats.summary.c) {
			if (page instanceof ColumnValidator && "Build Statistics".equals(((ColumnValidator) page).sql)) {
				built = (ColumnValidator) page;
			}
		}
		StatementSpec yours = null;
		for (int i = 0; i < built.writer.size; i++) {
			if (you.getName().equals(((StatementSpec) built.writer.get(i)).sql)) {
				yours = (StatementSpec) built.writer.get(i);
			}
		}
		// Structures, Troops
		assertEquals("0", yours.args[0]);
		assertEquals("1", yours.args[1]);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
