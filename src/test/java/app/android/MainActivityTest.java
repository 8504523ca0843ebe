package app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.boot.MenuItem;
import app.menu.StateMenu;
import app.tasks2.MainMenu;

/**
 * The start (README): MainActivity runs the game to the main menu, a touch on the Home menu's
 * Settings entry opens the settings page, and a second start on the files of the first reaches the
 * menu again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsToTheMainMenuTakesTouchAndStartsAgain() {
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		MenuItem home = app.onGameThread(() -> menu.screenHolder);
		assertTrue(home instanceof MainMenu);
		assertEquals(5, ((MainMenu) home).kind);

		app.touch("Settings");
		MenuItem settings = app.waitFor("the settings page", () -> menu.screenHolder != home ? menu.screenHolder : null);
		assertEquals(0, ((MainMenu) settings).kind);
		assertSame(menu, app.onGameThread(RunningApp::topScreen));
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());

		RunningApp again = RunningApp.start();
		again.waitForScreen(StateMenu.class);
		again.stop();
		assertTrue(again.errors.toString(), again.errors.isEmpty());
	}
}
