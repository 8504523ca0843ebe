package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.client.MapStore;
import app.game.ui.BadgeModel;
import app.game.ui.PopularBadgeScreen;
import app.ids.IntCode;
import app.state.GameRegistry;
import app.boot.StatePlay;
import app.menu.StateMenu;
import app.stats.view.StatsScreen;
import app.tasks2.NewGameSetupTest;
import app.ui.state.ButtonState;
import app.ui13.GameBase;

/**
 * The statistics: a match's at its end (a match against the computer on the Frontier pack,
 * begun from New Game and played to its end; they open as the match's summary bar's
 * "Show final results" button opens them, ActionDispatcher kind 5 on the bar's results placement,
 * and are paged through with the screen's own buttons), and the player's lifetime ones from the
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/** The statistics screen shown over the game, or null. */
	static StatsScreen statsShown() {
		for (int i = 0; i < GameBase.screen.children.size; i++) {
			Object shown = GameBase.screen.children.get(i);
			if (shown instanceof app.stats.view.ModeAdapter && ((app.stats.view.ModeAdapter) shown).host instanceof StatsScreen) {
				return (StatsScreen) ((app.stats.view.ModeAdapter) shown).host;
			}
		}
		return null;
	}

	/** The end badge shown over the game (victory or defeat), or null. */
	static BadgeModel badgeShown() {
		for (int i = 0; i < GameBase.screen.children.size; i++) {
			Object shown = GameBase.screen.children.get(i);
			if (shown instanceof PopularBadgeScreen) {
				return ((PopularBadgeScreen) shown).badgeModel;
			}
		}
		return null;
	}

	/**
	 * Single Player, New Game on the Frontier map, Create Game and Join (a match over a mission
	 * without stages): you and your ally Green against Red, the goal an annihilation with a turn
	 * limit, after which the alliance with the larger share of the troops ranks first. The goal
	 * ends the match with you first, the end badge says "Victory", and a touch on it opens the
	 * statistics on the victory, Prev disabled; then come the final standings with you first and
	 * the performance chart of the match's samples, one a recorded step; Next and Prev page through
	 * them; the troop and build pages show each side's kills and troops built.
	 */
	@Test
	public void aMatchWonByItsGoalShowsTheVictoryAndTheStandings() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = NewGameSetupTest.createGame(app, "Frontier");
		NewGameSetupTest.join(app, play);
		World world = play.session.tracker.currentWorld();
		assertEquals(MatchRulesTest.frontier().map, world.getRoot().getPack());
		BadgeModel badge = app.waitFor("the end badge", StatisticsTest::badgeShown);
		assertTrue(world.state.owner.isOver());
		// ended by the turn limit, Red still in
		assertTrue(world.state.owner.turns >= world.state.ownerInfo.turnLimit.value);
		assertTrue(!world.findActor(IntCode.valueOf(2)).state.isDead());
		assertEquals(1, MatchRulesTest.rankOf(world, play.session.getSettings()));
		assertEquals(2, MatchRulesTest.rankOf(world, world.findActor(IntCode.valueOf(2))));
		assertEquals("Victory", badge.label);

		// the badge's first touch arms it (a press held from before it showed is no click), the
		// next is its click
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		app.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		StatsScreen stats = app.waitFor("the statistics", StatisticsTest::statsShown);
		// the pages: the outcome (a victory), the final standings (you first), the chart
		Object[] pages = (Object[]) stats.summary.c;
		assertTrue(stats.summary.b);
		assertTrue(((data.query.BooleanBinding) pages[0]).enabled);
		data.query.ColumnValidator standings = (data.query.ColumnValidator) pages[1];
		data.query.StatementSpec first = (data.query.StatementSpec) standings.writer.get(0);
		assertEquals(1, first.columnCount);
		assertTrue(pages[2] instanceof data.query.ValueBinding);
		// a sample at the start and one at the end (one each 200 ticks at 100%), then no more
		assertEquals(2, world.state.cityInfo.samples.size);
		assertTrue(world.state.cityInfo.recorded);
		// Prev is disabled on the first page; Next pages on, after which Prev is enabled
		assertEquals(0, stats.currentPage);
		assertEquals(ButtonState.DISABLED, app.onGameThread(() -> stats.prevButton.enabledState));
		app.touch(stats.nextButton);
		app.touch(stats.nextButton);
		assertEquals(2, (int) app.onGameThread(() -> stats.currentPage));
		assertEquals(ButtonState.ENABLED, app.onGameThread(() -> stats.prevButton.enabledState));
		app.touch(stats.prevButton);
		assertEquals(1, (int) app.onGameThread(() -> stats.currentPage));
		// each side's kills (Troop Statistics) and troops built (Build Statistics), as it counted them
		for (int i = 0; i < world.getActorCount(); i++) {
			Actor side = world.getActor(i);
			assertEquals(String.valueOf(side.attackCount), cell(stats, "Troop Statistics", side, 0));
			assertEquals(String.valueOf(side.killCount), cell(stats, "Build Statistics", side, 1));
		}
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** The cell of the side's row (by its shown name) in the given column of the statistics' page with that title. */
	static Object cell(StatsScreen stats, String page, Actor side, int column) {
		for (Object shown : (Object[]) stats.summary.c) {
			if (shown instanceof data.query.ColumnValidator && page.equals(((data.query.ColumnValidator) shown).sql)) {
				app.collect.ObjectList rows = ((data.query.ColumnValidator) shown).writer;
				for (int i = 0; i < rows.size; i++) {
					if (GameBase.translate(side.getName()).equals(((data.query.StatementSpec) rows.get(i)).sql)) {
						return ((data.query.StatementSpec) rows.get(i)).args[column];
					}
				}
			}
		}
		return null;
	}

	/** Single Player, Random, Start with the Frontier map the only one installed: its match, once you joined it. */
	static StatePlay startOnFrontier(RunningApp app) {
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
		app.waitFor("you to join", () -> play.session.getSettings());
		return play;
	}

	/** The texts of the controls on the overlays shown over the screen (dialogs, popups), in order. */
	static String shownTexts() {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < GameBase.screen.children.size; i++) {
			texts((widget.Widget) GameBase.screen.children.get(i), texts);
		}
		return texts.toString();
	}

	static StringBuilder texts(widget.Widget widget, StringBuilder texts) {
		CharSequence text = RunningApp.textOf(widget);
		if (text != null) {
			texts.append(text).append('|');
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			texts(widget.getChild(i), texts);
		}
		return texts;
	}

	/**
	 * Single Player, Stats (beside the achievements): the player's lifetime statistics, each
	 * with its count (none yet for a new player).
	 */
	@Test
	public void theMenusStatsShowTheLifetimeStatistics() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.touch("Single Player");
		app.touch("Stats");
		String shown = app.waitFor("the statistics", () -> shownTexts().contains("Games Finished") ? shownTexts() : null);
		assertTrue(shown, shown.contains("Playing Time: |0:00|"));
		assertTrue(shown, shown.contains("Games Created: |0|Games Finished: |0|Finished in 1. Place: |0|"));
		assertTrue(shown, shown.contains("Troops Eliminated: |0|"));
		app.stop();
	}
}
