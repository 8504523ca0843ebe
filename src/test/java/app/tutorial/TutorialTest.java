package app.tutorial;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.boot.StatePlay;
import app.menu.StateMenu;
import game.mission.World;
import widget.Element;

/**
 * Single Player -> Tutorial: the tutorial dialog lists the tutorials (platformconfig.MissionCatalog)
 * in rows that take a touch, and a row starts its tutorial's map in a match, closing the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void aTutorialsRowStartsItsMap() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		game.waitFor("the map packs", () -> ((app.client.MapStore) app.state.GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		game.touch("Single Player");
		game.touch("Tutorial");
		game.waitForText("Mark all as done");
		Element intro = game.find("Intro Mission");
		// the row lies in the dialog's list, where the touch at its centre reaches it
		assertTrue(game.onGameThread(() -> app.ui13.GameBase.hudView.children.size > 0
				&& ((widget.AbstractContainer) app.ui13.GameBase.hudView.children.get(app.ui13.GameBase.hudView.children.size - 1))
						.childAt(intro.getScreenX() + intro.getWidth() / 2, intro.getScreenY() + intro.getHeight() / 2) == intro));
		RunningApp.touch(game, intro);
		StatePlay match = game.waitForScreen(StatePlay.class);
		// the dialog closed: the match takes the touches
		game.waitFor("the dialog to close", () -> RunningApp.shown() == app.ui13.GameBase.hudView ? true : null);
		World world = game.waitFor("the tutorial's world", () -> match.session != null ? (World) match.session.tracker.currentWorld() : null);
		assertTrue(game.onGameThread(() -> world.getUnitCount() > 0));
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());
	}

	/** The dialog's Mark all as done marks every tutorial done in the settings (cnf_user.pref). */
	@Test
	public void markAllAsDoneMarksTheTutorialsDoneInTheSettings() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		game.touch("Single Player");
		game.touch("Tutorial");
		RunningApp.touch(game, game.waitForText("Mark all as done"));
		java.io.File prefs = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref");
		String saved = game.waitFor("the saved settings", () -> prefs.exists() && java.nio.file.Files.readString(prefs.toPath()).contains("tutorial_done_02")
				? java.nio.file.Files.readString(prefs.toPath()) : null);
		assertTrue(saved, saved.contains("tutorial_done_01"));
		game.stop();
	}

	/**
	 * The settings read a tutorial's flag only from its own key: with only the second tutorial
	 * done in cnf_user.pref, the first (whose key is missing) is not done, and a save keeps it so.
	 */
	@Test
	public void aMissingTutorialFlagLeavesThatTutorialNotDone() throws Exception {
		java.io.File prefs = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref");
		java.nio.file.Files.writeString(prefs.toPath(), "tutorial_done_02=true\n");
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		app.client.GameSettings settings = (app.client.GameSettings) app.state.GameRegistry.context.settingsProvider;
		assertTrue(game.onGameThread(() -> !settings.allTutorialsDone()));
		game.onGameThread(() -> {
			settings.save();
			return null;
		});
		String saved = java.nio.file.Files.readString(prefs.toPath());
		assertTrue(saved, saved.contains("tutorial_done_02=true") && !saved.contains("tutorial_done_01"));
		game.stop();
	}
}
