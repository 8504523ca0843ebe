package app.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.UserId;
import app.android.RunningApp;
import app.editor.AbstractFontRenderer;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import codec.PasswordCipher;
import gameserver.GameServerStandIn;
import gameserver.StandIn;
import tasks.NodeGroup;

/**
 * New Game in the online lobby, against the game server's stand-in: the player (Alice, logged in
 * at the start with her saved login) is in a game room of the server; Home -> Multiplayer -> New
 * Game opens that room, its controller connected to the room's own service, and goes on to the
 * room's New Game screen, built for the room's state as the room sent it (its players).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OnlineNewGameTest {

	@Test
	public void newGameOpensThePlayersGameRoom() throws Exception {
		StandIn standIn = StandIn.start();
		GameServerStandIn.Member alice = standIn.server.register("Alice", "secret", "alice@example.com");
		standIn.server.lobby.createRoom(alice);
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(),
				"login_auto=true\nlogin_username=Alice\nlogin_password="
						+ AbstractFontRenderer.encodeBase64(PasswordCipher.INSTANCE.encrypt("secret")) + "\n",
				StandardOpenOption.APPEND);
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		app.waitFor("Alice's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);

		app.touch("Multiplayer");
		app.touch("New Game");
		NodeGroup newGame = app.waitFor("the room's New Game screen", () -> menu.screenHolder instanceof NodeGroup ? (NodeGroup) menu.screenHolder : null);
		assertEquals(1, newGame.room.members.buffer.size);
		assertEquals(alice.account.key, (UserId) newGame.room.members.get(0));
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
