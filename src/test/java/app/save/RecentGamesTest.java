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
import app.tasks2.NewGameSetupTest;
import app.vfs.ByteSink;
import app.vfs.VfsFile;
import game.mission.World;
import game.persistence.GameSave;
import widget.AbstractContainer;
import widget.Widget;

/**
 * Single Player's Recent Games: the copies that a match's Save Copy saved are its rows, each with its
 * name and time; Play on a row runs its match on from its saved tick, and a file whose signature is
 * broken is refused with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentGamesTest {

	/** The Play button of the saved game's row, or null; call on the game's thread. */
	static SettingsPanel playButton(Widget widget, String name) {
		java.util.List<SettingsPanel> rows = new java.util.ArrayList<>();
		playButtons(widget, rows);
		return rows.stream().filter(row -> name.equals(((SaveSlot) ((TaskHolder) row.callback).second).entry.getName())).findFirst().orElse(null);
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

	/**
	 * In a running match, Menu -> Save Copy... saves a copy of the game (sav/), twice; after a restart
	 * Recent Games shows the two copies, and Play on one runs its match on from its saved tick with its
	 * units.
	 */
	@Test
	public void saveCopyInAMatchIsListedAndPlaysOnFromItsTick() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		game.waitFor("the installed maps", () -> ((app.client.MapStore) app.state.GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		game.touch("Single Player");
		game.touch("Random");
		game.touch("Start");
		app.boot.StatePlay match = game.waitForScreen(app.boot.StatePlay.class);
		game.waitFor("you to join", () -> match.session.getSettings());
		playsOnFromItsTick(saveCopies(game, match, 2), 2);
	}

	/**
	 * A match begun from New Game (Skirmish's Crossing, Create Game, Join): its Save Copy is listed
	 * after a restart and plays on from its saved tick with its units.
	 */
	@Test
	public void saveCopyInANewGameMatchIsListedAndPlaysOnFromItsTick() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		app.boot.StatePlay match = NewGameSetupTest.createGame(game, "Skirmish");
		NewGameSetupTest.join(game, match);
		playsOnFromItsTick(saveCopies(game, match, 1), 1);
	}

	/**
	 * Pauses the match once it ticks and saves copies of it with Menu -> Save Copy..., then stops the
	 * app: the saved tick and the match's unit count.
	 */
	static long[] saveCopies(RunningApp game, app.boot.StatePlay match, int copies) {
		World world = game.onGameThread(() -> match.session.tracker.currentWorld());
		game.waitFor("the match's ticks", () -> world.state.owner != null && world.state.owner.turns > 0 ? true : null);
		// paused, the match stays at the tick that its copies save
		game.touch("Pause");
		game.pause(1000);
		long tick = game.onGameThread(() -> world.state.owner.turns);
		int units = game.onGameThread(() -> world.getUnitCount());
		game.touch("Menu");
		for (int copy = 0; copy < copies; copy++) {
			game.touch("Save Copy...");
			game.waitFor("the notice", () -> RunningApp.containing(RunningApp.shown(), "Save Completed"));
			game.touch("OK");
		}
		game.stop();
		return new long[] { tick, units };
	}

	/**
	 * After a restart, Single Player's Recent Games shows the saved copies, built on the game's thread;
	 * Play on one runs its match on from the saved tick with its units.
	 */
	static void playsOnFromItsTick(long[] kept, int copies) {
		long tick = kept[0];
		long units = kept[1];
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		// the app's worker, where the stores read the saved games and campaigns, waits until the game's
		// thread is held: the lists' rows are built on the game's thread, so the shown widgets stay
		// the same while it is held
		java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
		game.onGameThread(() -> app.config.ConfigReport.getApp().worker.submit(() -> {
			held.await();
			return null;
		}));
		game.touch("Single Player");
		game.onGameThread(() -> {
			java.util.List<Widget> before = shownWidgets();
			held.countDown();
			Thread.sleep(2000);
			assertTrue("widgets were built off the game's thread", before.equals(shownWidgets()));
			return true;
		});
		java.util.List<SettingsPanel> rows = new java.util.ArrayList<>();
		game.waitFor(copies + " saved games' rows", () -> {
			rows.clear();
			playButtons(GameBase.hudView, rows);
			return rows.size() == copies ? true : null;
		});
		SaveSlot slot = (SaveSlot) ((TaskHolder) rows.get(0).callback).second;
		assertTrue(slot.entry.getName(), slot.entry.getName().startsWith("Copy "));
		assertNotNull(game.waitForText(slot.entry.getName()));
		game.touch(((QuadPanel) rows.get(0).target).gridView);
		app.boot.StatePlay resumed = game.waitForScreen(app.boot.StatePlay.class);
		World saved = game.waitFor("the saved match's world", () -> resumed.session != null ? (World) resumed.session.tracker.currentWorld() : null);
		assertEquals(slot.path.getPath(), game.onGameThread(() -> GameSave.getInstance().getPathFor(saved.host).getPath()));
		assertEquals(units, (long) game.onGameThread(() -> saved.getUnitCount()));
		assertEquals(tick, (long) game.waitFor("the saved tick", () -> saved.state.owner != null ? saved.state.owner.turns : null));
		game.touch("100%");
		game.waitFor("later ticks", () -> saved.state.owner.turns > tick ? true : null);
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());
	}

	/** Every shown widget, in the order that the tree holds them; call on the game's thread. */
	static java.util.List<Widget> shownWidgets() {
		java.util.List<Widget> widgets = new java.util.ArrayList<>();
		RunningApp.find(GameBase.hudView, widget -> !widgets.add(widget));
		return widgets;
	}

	/** The Play buttons of the saved games' rows; call on the game's thread. */
	static void playButtons(Widget widget, java.util.List<SettingsPanel> found) {
		if (widget instanceof SettingsPanel && ((SettingsPanel) widget).callback instanceof TaskHolder
				&& ((TaskHolder) ((SettingsPanel) widget).callback).second instanceof SaveSlot) {
			found.add((SettingsPanel) widget);
		}
		if (widget instanceof AbstractContainer) {
			for (int i = 0; i < ((AbstractContainer) widget).children.size; i++) {
				playButtons((Widget) ((AbstractContainer) widget).children.get(i), found);
			}
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			playButtons(widget.getChild(i), found);
		}
	}
}
