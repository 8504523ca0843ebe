package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.calendar.TaskHolder;
import app.callbacks.SettingsPanel;
import app.menu.StateMenu;
import app.ui13.GameBase;
import app.ui3.QuadPanel;
import app.menu2.ListMenu;
import app.vfs.ByteSink;
import app.vfs.VfsFile;
import game.mission.World;
import game.persistence.GameSave;
import widget.AbstractContainer;
import widget.Widget;

/**
 * Single Player's Recent Games: the copies that a match's session saved are its rows, each with its
 * name and time; Play on a row runs its match on, and a file whose signature is broken is refused
 * with the code's message.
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

	/** Two saved copies are two rows, with name and time; Play on one with a broken signature is refused. */
	@Test
	public void recentGamesListsTheSavedCopiesAndRefusesABrokenOne() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		SavedGameFileTest.saveCopies(game, "Copy A", "Copy B");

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

	/** Play on a saved game's row runs that game's match (StatePlay) on, with its world and units. */
	@Test
	public void playOnASavedGameResumesItsMatch() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		SavedGameFileTest.saveCopies(game, "Copy A");
		game.touch("Single Player");
		SettingsPanel play = game.waitFor("Copy A's Play", () -> playButton(GameBase.hudView, "Copy A"));
		SaveSlot slot = (SaveSlot) ((TaskHolder) play.callback).second;
		game.touch(((QuadPanel) play.target).gridView);
		app.boot.StatePlay match = game.waitForScreen(app.boot.StatePlay.class);
		// the match is the saved one, with its units, and its ticks go on
		World world = game.onGameThread(() -> (World) match.session.tracker.currentWorld());
		assertEquals(slot.path.getPath(), game.onGameThread(() -> GameSave.getInstance().getPathFor(world.host).getPath()));
		assertEquals(2, world.getUnitCount());
		long start = game.waitFor("the match's ticks", () -> world.state.owner != null ? world.state.owner.turns : null);
		game.waitFor("later ticks", () -> world.state.owner.turns > start ? true : null);
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());
	}
}
