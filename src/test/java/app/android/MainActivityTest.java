package app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.boot.MenuItem;
import app.editor.AbstractFontRenderer;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.tasks2.MainMenu;
import app.ui13.GameBase;
import codec.PasswordCipher;
import gameserver.StandIn;
import widget.Element;

/**
 * The start (README): MainActivity runs the game to the main menu, a touch on the Home menu's
 * Settings entry opens the settings page, and a second start on the files of the first reaches the
 * menu again. Held upright (640x1024), each of Home's entries lies on the screen, takes a touch and
 * opens its page, whose Back leads Home again.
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

	@Test
	@Config(qualifiers = "w640dp-h1024dp-port")
	public void uprightEachHomeEntryOpensItsPage() throws Exception {
		// Multiplayer's page opens for a player logged in: Alice, with her saved login
		StandIn standIn = StandIn.start();
		standIn.server.register("Alice", "secret", null);
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(),
				"login_auto=true\nlogin_username=Alice\nlogin_password="
						+ AbstractFontRenderer.encodeBase64(PasswordCipher.INSTANCE.encrypt("secret")) + "\n",
				StandardOpenOption.APPEND);
		RunningApp app = RunningApp.startUpright();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		app.waitFor("Alice's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);
		String[] entries = { "Single Player", "Multiplayer", "Maps & Modding", "Settings", "Guide" };
		int[] kinds = { 10, 9, 3, 0, 6 };
		for (int i = 0; i < entries.length; i++) {
			// a finger reaches the entry: once it stands still, its centre lies on the screen
			Element entry = app.waitForText(entries[i]);
			int[] last = { Integer.MIN_VALUE, Integer.MIN_VALUE };
			int[] at = app.waitFor(entries[i] + " to stand still", () -> {
				int[] centre = { entry.getScreenX() + entry.getWidth() / 2, entry.getScreenY() + entry.getHeight() / 2 };
				boolean still = centre[0] == last[0] && centre[1] == last[1];
				last[0] = centre[0];
				last[1] = centre[1];
				return still ? centre : null;
			});
			assertTrue(entries[i] + " at " + at[0] + "," + at[1], app.onGameThread(
					() -> at[0] >= 0 && at[0] < GameBase.hudView.width && at[1] >= 0 && at[1] < GameBase.hudView.height));
			app.touch(entry);
			int kind = kinds[i];
			app.waitFor(entries[i] + "'s page", () -> menu.screenHolder instanceof MainMenu && ((MainMenu) menu.screenHolder).kind == kind ? kind : null);
			app.touch("Back");
			app.waitFor("Home", () -> menu.screenHolder instanceof MainMenu && ((MainMenu) menu.screenHolder).kind == 5 ? menu : null);
		}
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
