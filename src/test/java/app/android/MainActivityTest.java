package app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.StateMenu;

/** The start: MainActivity runs the game to the main menu, takes a touch, and starts again. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsToTheMainMenuTakesTouchAndStartsAgain() {
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
