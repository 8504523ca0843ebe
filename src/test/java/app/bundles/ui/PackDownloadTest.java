package app.bundles.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import gameserver.StandIn;

/**
 * Home -> Maps & Modding against the game server's stand-in: the page opens with its pack browser,
 * which asks the pack service for the packs and the code service for the account's sheets; the
 * stand-in lists no packs yet, so the browser shows its error in place of the loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class PackDownloadTest {

	@Test
	public void mapsAndModdingShowsThePackServiceError() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.touch("Maps & Modding");
		app.waitForText("Error loading bundles.");
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
