package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.MapStateListener;
import app.boot.StatePlay;
import app.boot.TapToMoveTest;
import app.boot.StateSaga;
import app.bundles.ui.CampaignMode;
import app.bundles.ui.CampaignPage;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.comic.PlaybackButton;
import app.comic.PlayerScreen;
import app.game.ui.PopularBadgeScreen;
import app.game.ui.ProgressPanel;
import app.menu.StateMenu;
import app.model5.Piece;
import app.model4.AlignedWidget;
import app.stats.view.ModeAdapter;
import app.ui13.GameBase;
import app.ui3.QuadPanel;
import app.ui8.Button;
import game.mission.Mission;
import game.persistence.SharedState;
import ui.pager.NavButton;
import widget.Element;
import widget.Widget;

/**
 * A campaign begun from the menu: Single Player -> New Game lists, beside the packs' maps, the
 * Border War campaign of the Story Maps pack, whose '>' begins it (StateSaga), which shows its
 * first stage's comic; Next at the comic's end plays that stage (StatePlay). Won by play (your
 * tank sent at Red's one tank by taps), the stage is left by touch: the end badge's click shows
 * the stage's closing talk, and the summary's exit goes back to the campaign, which has moved on
 * to its second stage, shows its comic and has saved its progress; after a restart Story Campaign lists it at 50%, and Play on its row goes on with it.
 * Lost by Resign (the match's Menu), the stage shows Defeat and its failure talk, and leaves the
 * same way for the campaign still at that stage.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCampaignTest {

	/** The '>' of the campaign's page in the map browser (New Game), or null; call on the game's thread. */
	static Element beginButton(Widget widget) {
		if (widget instanceof CampaignPage && ((CampaignPage) widget).mode == CampaignMode.PLAY_CAMPAIGN) {
			return RunningApp.find(widget, Button.class);
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			Element found = beginButton(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The comic player's Next button, as a touch finds it (its bar's view); call on the game's thread. */
	static Element nextButton(PlayerScreen player) {
		for (int i = 0; i < player.rootPanel.children.size; i++) {
			Element child = (Element) player.rootPanel.children.get(i);
			if (child instanceof AlignedWidget && ((AlignedWidget) child).child instanceof PlaybackButton
					&& ((PlaybackButton) ((AlignedWidget) child).child).kind == 1) {
				PlaybackButton next = (PlaybackButton) ((AlignedWidget) child).child;
				return GameBase.hudView.childAt(next.getScreenX() + next.getWidth() / 2, next.getScreenY() + next.getHeight() / 2);
			}
		}
		return null;
	}

	/** The overlay of the given class shown over the game, or null; call on the game's thread. */
	static Object overlay(Class<?> type) {
		for (int i = 0; i < GameBase.screen.children.size; i++) {
			if (type.isInstance(GameBase.screen.children.get(i))) {
				return GameBase.screen.children.get(i);
			}
		}
		return null;
	}

	/**
	 * Begins Border War from the menu (Single Player -> New Game, its '>' in the browser) and plays
	 * its first stage from the end of its comic (Next); gives the campaign's screen.
	 */
	static StateSaga beginBorderWar(RunningApp game) {
		game.waitForScreen(StateMenu.class);
		game.waitFor("the map packs", () -> ((app.client.MapStore) app.state.GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		game.touch("Single Player");
		game.touch("New Game");
		game.waitForText("Border War");
		game.touch(game.waitFor("the campaign's '>'", () -> beginButton(RunningApp.shown())));
		StateSaga saga = game.waitForScreen(StateSaga.class);
		// the first stage's comic (its opening design) in the comic player
		PlayerScreen player = game.onGameThread(() -> (PlayerScreen) ((MapStateListener) saga.signalBus.child).target);
		game.waitFor("the first stage's comic", () -> player.frames);
		game.touch(game.waitFor("the comic's Next", () -> nextButton(player)));
		return saga;
	}

	/**
	 * Leaves an ended stage by touch: the end badge's first touch arms it, the next is its click,
	 * the stage's closing talk, which its Next ends; the summary's exit goes back to the campaign,
	 * whose new screen it gives.
	 */
	static StateSaga leaveStage(RunningApp game, StateSaga saga) {
		game.waitFor("the end badge", () -> overlay(PopularBadgeScreen.class));
		game.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		game.touchScreen(GameBase.screen.width / 2, GameBase.screen.height / 2);
		game.waitFor("the stage's talk", () -> overlay(ModeAdapter.class) != null && ((ModeAdapter) overlay(ModeAdapter.class)).host instanceof ProgressPanel ? true : null);
		Element talksNext = (Element) game.find(w -> w instanceof NavButton && ((NavButton) w).direction == 1);
		// the button as a touch finds it (its bar's view), once the talk has faded in
		game.touch(game.waitFor("the talk's Next", () -> RunningApp.shown().childAt(talksNext.getScreenX() + talksNext.getWidth() / 2, talksNext.getScreenY() + talksNext.getHeight() / 2)));
		game.waitFor("the talk's end", () -> GameBase.screen.children.size == 0 ? true : null);
		game.touch((Element) game.waitFor("the mission's exit", () -> RunningApp.containing(RunningApp.shown(), "Exit the mission and go back to the story")));
		return game.waitFor("the campaign again", () -> RunningApp.topScreen() instanceof StateSaga && RunningApp.topScreen() != saga ? (StateSaga) RunningApp.topScreen() : null);
	}

	@Test
	public void aCampaignBegunFromNewGameShowsItsComicPlaysItsStageAndAStageWonAndLeftMovesItOn() throws Exception {
		RunningApp game = RunningApp.start();
		StateSaga saga = beginBorderWar(game);
		Mission mission = game.onGameThread(() -> saga.host.getState());
		assertEquals("BorderWar[i18n]: Border War", mission.name);
		assertEquals(2, mission.stages.size);
		StatePlay match = game.waitForScreen(StatePlay.class);
		assertEquals(0, mission.currentIndex);

		// the stage is won by play: your tank, tapped, is sent at Red's one tank by a tap on it (off
		// the screen at first: a drag pans the map to it), drives into range and fires until it is gone
		TapToMoveTest.atRest(game, match);
		Piece theirs = TapToMoveTest.pieceOf(game, match, false);
		Piece mine = TapToMoveTest.pieceOf(game, match, true);
		TapToMoveTest.tapTile(game, match, game.onGameThread(() -> mine.placed.position.xTile()), game.onGameThread(() -> mine.placed.position.yTile()));
		game.waitFor("your tank selected", () -> match.mapView.selectionState.selection.getFirstUnit() == mine ? true : null);
		TapToMoveTest.dragMap(game, match, -500);
		TapToMoveTest.tapTile(game, match, game.onGameThread(() -> theirs.placed.position.xTile()), game.onGameThread(() -> theirs.placed.position.yTile()));
		game.waitFor("the order", () -> mine.orders.currentOrder);
		game.waitFor("Red's tank destroyed", () -> match.session.tracker.currentWorld().findPiece(theirs.id) == null ? true : null);
		game.waitFor("the stage's end", () -> match.session.tracker.currentWorld().state.owner.isOver() ? true : null);
		// the campaign again, which has moved on to its second stage
		StateSaga next = leaveStage(game, saga);
		assertEquals(1, mission.currentIndex);
		PlayerScreen second = game.onGameThread(() -> (PlayerScreen) ((MapStateListener) next.signalBus.child).target);
		game.waitFor("the second stage's comic", () -> second.frames);
		game.waitFor("the saved progress", () -> mission.countCompleted() == 1 && SharedState.getInstance().getPathFor(mission.state).exists() ? true : null);
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());

		// after a restart the list shows the progress, one of two stages, and Play on its row goes
		// on with the campaign at its second stage
		RunningApp again = RunningApp.start();
		again.waitForScreen(StateMenu.class);
		again.touch("Single Player");
		again.waitForText("Border War");
		again.waitForText("50%");
		SettingsPanel play = (SettingsPanel) again.find(w -> w instanceof SettingsPanel && ((SettingsPanel) w).callback instanceof TaskHolder
				&& ((TaskHolder) ((SettingsPanel) w).callback).second instanceof SaveSlotRef);
		again.touch(((QuadPanel) play.target).gridView);
		StateSaga resumed = again.waitForScreen(StateSaga.class);
		assertEquals(1, (int) again.onGameThread(() -> resumed.host.getState().currentIndex));
		again.stop();
		assertTrue(again.errors.toString(), again.errors.isEmpty());
	}

	@Test
	public void aStageLostByResigningShowsItsFailureAndGoesBackToTheSameStage() throws Exception {
		RunningApp game = RunningApp.start();
		StateSaga saga = beginBorderWar(game);
		StatePlay match = game.waitForScreen(StatePlay.class);
		Mission mission = game.onGameThread(() -> saga.host.getState());
		TapToMoveTest.atRest(game, match);
		// Menu shows Resign beneath the game menu (Resume... closes it); Resign, confirmed, loses the
		// stage, whose badge and talk ("The mission has failed.") lead back to the campaign, still at
		// its first stage, not completed
		game.touch("Menu");
		game.touch("Resume...");
		game.touch("Resign");
		game.waitForText("Cancel");
		game.touch("Resign");
		game.waitFor("the Defeat badge", () -> overlay(PopularBadgeScreen.class) != null && "Defeat".equals(((PopularBadgeScreen) overlay(PopularBadgeScreen.class)).badgeModel.label) ? true : null);
		StateSaga again = leaveStage(game, saga);
		assertEquals(0, mission.currentIndex);
		assertEquals(0, mission.countCompleted());
		PlayerScreen first = game.onGameThread(() -> (PlayerScreen) ((MapStateListener) again.signalBus.child).target);
		game.waitFor("the first stage's comic again", () -> first.frames);
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());
	}
}
