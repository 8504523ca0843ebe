package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.callbacks.ChatView;
import app.editor.AbstractFontRenderer;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.ui2.AccountJobTest;
import app.ui2.ChatPanel;
import app.ui8.ImageButton;
import app.ui13.GameBase;
import app.ui12.OnlineLobbyTest;
import codec.PasswordCipher;
import gameserver.StandIn;
import model.value.Variant;
import widget.Widget;

/**
 * The lobby chat against the game server's stand-in: the player (Alice) is logged in at the start
 * with her saved login, and the Home's chat panel holds the lobby, which greets her in the default
 * text of its greeting's literal; a line that another account (Bob, a second client in the same
 * process) sends appears there with his name. The panel's send button opens its field; Enter there
 * sends what Alice typed, which Bob's chat polls and gets with her name; a field of blanks sends
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class LobbyChatTest {

	/** Alice is an account on the stand-in, and the settings log her in at the start. */
	static void registerAlice(StandIn standIn) throws Exception {
		standIn.server.register("Alice", "secret", "alice@example.com");
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(),
				"login_auto=true\nlogin_username=Alice\nlogin_password="
						+ AbstractFontRenderer.encodeBase64(PasswordCipher.INSTANCE.encrypt("secret")) + "\n",
				StandardOpenOption.APPEND);
	}

	@Test
	public void aLineFromAnotherAccountShowsWithItsSender() throws Exception {
		StandIn standIn = StandIn.start();
		registerAlice(standIn);
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		ChatView chat = app.waitFor("the lobby chat", () -> find(GameBase.hudView, ChatView.class));
		app.waitFor("the greeting", () -> String.valueOf(chat.list.getText()).startsWith("Connected to Chat (/h for help).") ? true : null);

		NetworkManager bob = OnlineLobbyTest.secondAccount(app);
		bob.session.getLobby().chatSession.sendMessage("Hello Alice");

		app.waitFor("Bob's line", () -> String.valueOf(chat.list.getText()).contains("Bob: Hello Alice") ? true : null);

		// the chat's send button opens its field
		app.touch((widget.Element) app.find(w -> w instanceof app.ui8.DelayedHoverPane
				&& String.valueOf(RunningApp.textOf(w)).startsWith("Open popup to send a chat message")));
		ImageButton field = app.onGameThread(() -> find(find(GameBase.hudView, ChatPanel.class).root, ImageButton.class));
		// a field of blanks sends nothing; Enter sends what was typed
		app.type(field, "   ");
		app.key(android.view.KeyEvent.KEYCODE_ENTER);
		AccountJobTest.retype(app, field, "Hi Bob");
		app.key(android.view.KeyEvent.KEYCODE_ENTER);
		List<String> fromAlice = new ArrayList<>();
		ChatSession bobsLobby = bob.session.getLobby().chatSession;
		app.waitFor("Alice's line at Bob's", () -> {
			bobsLobby.activate(false);
			for (Variant line; (line = bobsLobby.next()) != null;) {
				if ("Alice".equals(line.name)) {
					fromAlice.add(line.text);
				}
			}
			return fromAlice.isEmpty() ? null : true;
		});
		assertEquals(List.of("Hi Bob"), fromAlice);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}

	/** The first widget of the type in the tree; call on the game's thread. */
	static <T> T find(Widget widget, Class<T> type) {
		if (type.isInstance(widget)) {
			return type.cast(widget);
		}
		if (widget instanceof icons.ForwardingView && type.isInstance(((icons.ForwardingView) widget).target)) {
			return type.cast(((icons.ForwardingView) widget).target);
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			T found = find(widget.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
