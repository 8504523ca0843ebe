package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ai2.JoinCommands;
import app.android.RunningApp;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.menu.StateMenu;
import app.parse.ScenarioLoader;
import app.server.GameContext;
import app.server.RemoteSession;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui3.QuadPanel;
import app.menu2.ListMenu;
import app.vfs.ByteSink;
import app.vfs.VfsFile;
import app.version.ReleaseInfo;
import game.assets.Campaign;
import game.mission.World;
import game.persistence.GameSave;
import game2.PlayerInfo;
import game2.PlayerSlot;
import widget.AbstractContainer;
import widget.Widget;

/**
 * Single Player's Recent Games: the copies that a match's session saved are its rows, each with its
 * name and time; Play on a row whose file has a broken signature is refused with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentGamesTest {

	/** The Play button of the saved game's row, or null; call on the game's thread. */
	static SettingsPanel playButton(Widget widget, String name) {
		if (widget instanceof SettingsPanel && ((SettingsPanel) widget).callback instanceof TaskHolder
				&& ((TaskHolder) ((SettingsPanel) widget).callback).second instanceof SaveSlot
				&& name.equals(((SaveSlot) ((TaskHolder) ((SettingsPanel) widget).callback).second).entry.getName())) {
			return (SettingsPanel) widget;
		}
		if (widget instanceof AbstractContainer) {
			for (int i = 0; i < ((AbstractContainer) widget).children.size; i++) {
				SettingsPanel found = playButton((Widget) ((AbstractContainer) widget).children.get(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			SettingsPanel found = playButton(widget.getChild(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void recentGamesListsTheSavedCopiesAndRefusesABrokenOne() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		Campaign skirmish = ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get("src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob")));
		Object[] saved = new Object[1];
		game.onGameThread(() -> {
			World match = skirmish.getMission(0).source.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Crossing", null, null, -1);
			PlayerInfo you = new PlayerInfo();
			you.name = "You";
			PlayerSlot slot = JoinCommands.instance.addPlayer(match, null, PlayerSlot.create(you, 0));
			RemoteSession session = new RemoteSession(GameContext.create(match, slot), JoinCommands.instance,
					GameSave.getInstance().getPathFor(match.host), GameSave.getInstance());
			session.saveAs(core.DoneCallback.EMPTY, "Copy A");
			session.saveAs(new core.DoneCallback() {
				public void onDone() {
					saved[0] = true;
				}

				public void onError(Exception error) {
					saved[0] = error;
				}
			}, "Copy B");
			return true;
		});
		assertEquals(true, game.waitFor("the saves", () -> saved[0]));

		game.touch("Single Player");
		game.waitForText("Copy A");
		game.waitForText("Copy B");
		SettingsPanel play = game.waitFor("Copy B's Play", () -> playButton(GameBase.hudView, "Copy B"));
		SaveSlot slot = (SaveSlot) ((TaskHolder) play.callback).second;
		assertNotNull(game.waitForText(slot.entry.getTimestamp().formatLocal("{MMM} {D}, {YYYY}, {hh}:{mm}")));
		game.onGameThread(() -> {
			VfsFile file = slot.path;
			byte[] bytes = file.open().readBytes((int) file.length());
			bytes[4] ^= 1;
			ByteSink out = file.openWrite();
			out.write(bytes);
			out.close();
			return true;
		});
		// the row's Play button (a quad panel's button)
		game.touch(((QuadPanel) play.target).gridView);
		String message = "Signature does not match with '" + GameSave.getInstance().binaryStore + "'.";
		ListMenu alert = game.waitFor("the refusal", () -> GameBase.screen.children.size > 0
				&& GameBase.screen.children.get(GameBase.screen.children.size - 1) instanceof ListMenu
				? (ListMenu) GameBase.screen.children.get(GameBase.screen.children.size - 1) : null);
		assertTrue(String.valueOf(alert.label), String.valueOf(alert.label).trim().endsWith(message));
		game.stop();
	}
}
