package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ai2.JoinCommands;
import app.android.RunningApp;
import app.boot.MapStateListener;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.comic.PlaybackButton;
import app.comic.PlayerScreen;
import app.menu.StateMenu;
import app.model4.AlignedWidget;
import app.parse.ScenarioLoader;
import app.server.LocalSession;
import app.ui13.GameBase;
import app.ui3.QuadPanel;
import app.vfs.VfsFile;
import game.assets.Campaign;
import game.mission.Mission;
import game.persistence.SharedState;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * Single Player's Story Campaign: a campaign that its session saved is a row with its name and
 * progress, however soon its file is read; Play on it enters the campaign (StateSaga) with the
 * campaign's mission read back from that file, which shows its first stage's comic; Next at the
 * comic's end plays that stage (StatePlay). Won, the match goes back to the campaign, which has
 * moved on to its second stage and saved that; after a restart the list shows the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCampaignTest {

	/** The Play button of the campaign's row, or null; call on the game's thread. */
	static SettingsPanel playButton(Widget widget) {
		if (widget instanceof SettingsPanel && ((SettingsPanel) widget).callback instanceof TaskHolder
				&& ((TaskHolder) ((SettingsPanel) widget).callback).second instanceof SaveSlotRef) {
			return (SettingsPanel) widget;
		}
		if (widget instanceof AbstractContainer) {
			for (int i = 0; i < ((AbstractContainer) widget).children.size; i++) {
				SettingsPanel found = playButton((Widget) ((AbstractContainer) widget).children.get(i));
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			SettingsPanel found = playButton(widget.getChild(i));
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

	@Test
	public void playOnAListedCampaignShowsItsComicPlaysItsStageAndAWonStageMovesItOn() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		Campaign story = ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get("src/main/assets/user_rco/map/map_0001748231-df8b-0020-000000-00000001.rcob")));
		Object[] saved = new Object[1];
		game.onGameThread(() -> {
			Mission mission = story.stage.source.create(story.stage.name);
			VfsFile file = SharedState.getInstance().getPathFor(mission.state);
			new LocalSession(mission, JoinCommands.instance, file, SharedState.getInstance()).save(new core.DoneCallback() {
				public void onDone() {
					saved[0] = true;
				}

				public void onError(Exception error) {
					saved[0] = error;
				}
			});
			return true;
		});
		assertEquals(true, game.waitFor("the campaign's file", () -> saved[0]));
		game.waitFor("the map packs", () -> ((app.client.MapStore) app.state.GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);

		game.touch("Single Player");
		game.waitForText("Border War");
		// the first of its two stages is before it: no progress yet
		game.waitForText("0%");
		SettingsPanel play = game.waitFor("the campaign's Play", () -> playButton(GameBase.hudView));
		game.touch(((QuadPanel) play.target).gridView);
		StateSaga saga = game.waitForScreen(StateSaga.class);
		Mission mission = game.onGameThread(() -> saga.host.getState());
		assertEquals("BorderWar[i18n]: Border War", mission.name);
		assertEquals(2, mission.stages.size);
		// the first stage's comic (its opening design) in the comic player
		PlayerScreen player = game.onGameThread(() -> (PlayerScreen) ((MapStateListener) saga.signalBus.child).target);
		game.waitFor("the first stage's comic", () -> player.frames);
		assertEquals(0, mission.currentIndex);
		game.touch(game.waitFor("the comic's Next", () -> nextButton(player)));
		StatePlay match = game.waitForScreen(StatePlay.class);
		assertEquals(0, mission.currentIndex);

		// the stage is won the way the rules' tests end a match: the other sides lose their pieces
		actor.Actor you = game.waitFor("you to join", () -> match.session.getSettings());
		game.onGameThread(() -> {
			for (game.mission.World world : new game.mission.World[] { match.session.tracker.currentWorld(), (game.mission.World) ((ai2.AiUpdater) match.session.getSession()).getWorldConfig() }) {
				for (int i = world.getPieceCount() - 1; i >= 0; i--) {
					app.model5.Piece piece = world.getPiece(i);
					if (piece.ownership.owner != null && !you.def.id.equals(piece.ownership.owner.def.id)) {
						piece.ownership.setOwner(world, null);
						world.removeUnit(piece);
					}
				}
			}
			return true;
		});
		game.waitFor("the stage's end", () -> match.session.tracker.currentWorld().state.owner.isOver() ? true : null);
		// leaving the ended match (the HUD's leave action) goes back to the campaign, which has
		// moved on to its second stage
		game.onGameThread(() -> {
			match.inputHandler.onAction();
			return true;
		});
		StateSaga next = game.waitFor("the campaign again", () -> RunningApp.topScreen() instanceof StateSaga && RunningApp.topScreen() != saga ? (StateSaga) RunningApp.topScreen() : null);
		assertEquals(1, mission.currentIndex);
		game.waitFor("the saved progress", () -> mission.countCompleted() == 1 && SharedState.getInstance().getPathFor(mission.state).exists() ? true : null);
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());

		// after a restart the list shows the progress: one of two stages
		RunningApp again = RunningApp.start();
		again.waitForScreen(StateMenu.class);
		again.touch("Single Player");
		again.waitForText("Border War");
		again.waitForText("50%");
		again.stop();
	}
}
