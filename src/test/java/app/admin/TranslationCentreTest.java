package app.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * Home -> Maps & Modding -> Modding -> Translation by touch against the game server's stand-in:
 * an account four days old logs in, and the Modding page's Translate... opens the translation
 * centre in a popup, whose language service (built with the other services) asks the stand-in
 * for the languages and texts of the default key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class TranslationCentreTest {

	@Test
	public void translateOnTheModdingPageOpensTheTranslationCentre() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		// the translations are open to accounts at least three days old
		standIn.server.register("Tess", "tess", null).account.createdAt = new app.time.DateTime(System.currentTimeMillis() - 4 * 86400000L);
		run.touch("Login & Logout functionality.");
		run.waitForText("Login");
		run.type(run.fields("Enter username...").get(0), "Tess");
		run.type(run.fields("Enter password...").get(0), "tess");
		run.touch("Login");
		run.waitFor("Tess's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.authorized ? true : null);
		run.touch("Maps & Modding");
		run.touch("Modding");
		run.waitForText("Translation");
		run.touch("Translate...");
		run.waitFor("the translation centre", () -> RunningApp.containing(RunningApp.shown(), "Translation Center") != null ? true : null);
		run.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}
}
