package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.StatePlay;
import app.checkout.ActionDispatcher;
import app.boot.GameInputHandler;
import app.tasks2.MainMenu;
import game2.AiDifficulty;
import app.editor3.MissionSummaryScreen;
import app.editor3.TargetFinder;
import app.menu.StateMenu;
import app.stats.view.StatsScreen;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import controller.GameController;

/**
 * The statistics: a match's at its end (a match against the computer on the Frontier pack,
 * started as Random starts one and played to its end; they open as the match's summary bar's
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

	/** A press of the screen's button, as its touch ends (its listener's toggle). */
	static void press(RunningApp app, app.ui8.Button button) {
		app.onGameThread(() -> {
			((app.ui8.StateListenerAdapter) button.stateListener).onToggleOff();
			return null;
		});
	}

	/**
	 * The match ends with you first once the other side has nothing left, and the statistics
	 * open on the victory, Prev disabled; then come the final standings with you first and the
	 * performance chart of the match's samples; Next and Prev page through them.
	 */
	@Test
	public void aWonMatchShowsItsVictoryAndStandings() throws Exception {
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		GameController match = SkirmishMatchTest.match(MatchRulesTest.frontier(), AiDifficulty.STATIC);
		SkirmishMatchTest.play(match, 500);
		MatchRulesTest.redLosesItsTanks(match);
		World world = MatchRulesTest.playToTheEnd(match, 3000);
		assertTrue(world.state.owner.isOver());
		// the match's screen, whose summary bar holds the results button
		StatePlay play = new StatePlay(new MainMenu(10), null, null);
		play.session = match;
		GameInputHandler input = new GameInputHandler(play);

		// the summary's "Show final results" button
		app.onGameThread(() -> {
			new ActionDispatcher(new TargetFinder(new MissionSummaryScreen(input), 0), 5).onToggleOff();
			return null;
		});
		StatsScreen stats = app.waitFor("the statistics", StatisticsTest::statsShown);
		// the pages: the outcome (a victory), the final standings (you first), the chart
		Object[] pages = (Object[]) stats.summary.c;
		assertTrue(stats.summary.b);
		assertTrue(((data.query.BooleanBinding) pages[0]).enabled);
		data.query.ColumnValidator standings = (data.query.ColumnValidator) pages[1];
		data.query.StatementSpec first = (data.query.StatementSpec) standings.writer.get(0);
		assertEquals(1, first.columnCount);
		assertTrue(pages[2] instanceof data.query.ValueBinding);
		assertTrue(world.state.cityInfo.samples.size > 0);
		// Prev is disabled on the first page; Next pages on, after which Prev is enabled
		assertEquals(0, stats.currentPage);
		assertEquals(ButtonState.DISABLED, app.onGameThread(() -> stats.prevButton.enabledState));
		press(app, stats.nextButton);
		press(app, stats.nextButton);
		assertEquals(2, stats.currentPage);
		assertEquals(ButtonState.ENABLED, app.onGameThread(() -> stats.prevButton.enabledState));
		press(app, stats.prevButton);
		assertEquals(1, stats.currentPage);
		app.stop();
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
