package app.callback4;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import app.account.AccountTier;
import app.android.RunningApp;
import app.editor.AbstractFontRenderer;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui8.LinkWidget;
import codec.PasswordCipher;
import gameserver.GameServerStandIn;
import gameserver.StandIn;
import widget.Element;

/**
 * The main wall against the game server's stand-in: the player (Alice, a verified account, logged
 * in at the start with her saved login) opens Home's Latest Announcements, whose wall loads its
 * posts from the server; she writes a post in its field and sends it with Enter, and the wall
 * shows it, loaded back from the server, with her name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class WallPostTest {

	static final String POST = "Hello everybody, this is my first post on the wall";

	@Test
	public void aPostShowsOnTheWall() throws Exception {
		StandIn standIn = StandIn.start();
		GameServerStandIn.Member alice = standIn.server.register("Alice", "secret", "alice@example.com");
		alice.account.tier = AccountTier.VERIFIED;
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(),
				"login_auto=true\nlogin_username=Alice\nlogin_password="
						+ AbstractFontRenderer.encodeBase64(PasswordCipher.INSTANCE.encrypt("secret")) + "\n",
				StandardOpenOption.APPEND);
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.waitFor("Alice's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);

		app.touch("Latest Announcements");
		MailView wall = app.waitFor("the wall", () -> RunningApp.find(GameBase.hudView, MailView.class));
		app.waitFor("the wall's posts", () -> wall.nextRefreshTime != Long.MAX_VALUE && wall.nextRefreshTime != Long.MIN_VALUE ? true : null);
		Element field = app.fields("Post...").get(0);
		app.type(field, POST);
		app.key(KeyEvent.KEYCODE_ENTER);
		// the post's row: its author's name and its text (the row's link text)
		app.waitFor("the post on the wall", () -> RunningApp.containing(wall, "Alice") != null
				&& RunningApp.find(wall, LinkWidget.class) != null
				&& String.valueOf(RunningApp.find(wall, LinkWidget.class).page).contains(POST) ? true : null);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
