package app.save;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ai2.JoinCommands;
import app.android.RunningApp;
import app.boot.StateSaga;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.menu.StateMenu;
import app.parse.ScenarioLoader;
import app.server.LocalSession;
import app.ui13.GameBase;
import app.ui3.QuadPanel;
import app.vfs.VfsFile;
import game.assets.Campaign;
import game.mission.Mission;
import game.persistence.SharedState;
import widget.AbstractContainer;
import widget.Widget;

/**
 * Single Player's Story Campaign: a campaign that its session saved is a row with its name and
 * progress, however soon its file is read; Play on it enters the campaign (StateSaga) with the
 * campaign's mission read back from that file.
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

	@Test
	public void playOnAListedCampaignEntersIt() throws Exception {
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
		game.stop();
	}
}
