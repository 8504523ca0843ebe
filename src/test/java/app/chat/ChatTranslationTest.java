package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.callbacks.ChatView;
import app.client.GameSettings;
import app.editor2.ProgressIndicator;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.tasks2.MainMenu;
import app.translate.MyMemoryTranslator;
import app.ui12.OnlineLobbyTest;
import app.ui13.GameBase;
import app.ui8.SimpleToggle;
import gameserver.StandIn;
import widget.Element;
import widget.Widget;

/**
 * Chat translation by touch: in Settings, the Translator (Auto) dialog's Update with Yandex on and
 * no key shows the code's error; with MyMemory on (its e-mail field enabled by its switch) it sets
 * MyMemory as the settings' translator. A lobby chat line in another language (Bob's German
 * "[i18ni-de]" line) then goes to the translator, which can't be reached here: the JVM's proxy
 * setting points at a closed port of this machine, so each request fails at once and none leaves
 * it. The line shows untranslated with its language, "[DE]", as the code shows a failed translation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ChatTranslationTest {

	@Test
	public void aForeignLineShowsWithItsLanguageWhenTheTranslatorFails() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(closed));
		}
		StandIn standIn = StandIn.start();
		LobbyChatTest.registerAlice(standIn);
		RunningApp app = RunningApp.start();
		StateMenu menu = app.waitForScreen(StateMenu.class);
		ChatView chat = app.waitFor("the lobby chat", () -> LobbyChatTest.find(GameBase.hudView, ChatView.class));

		app.touch("Settings");
		app.waitFor("the settings page", () -> menu.screenHolder instanceof MainMenu && ((MainMenu) menu.screenHolder).kind == 0 ? menu : null);
		Element translator = app.waitForText("Translator (Auto)");
		RunningApp.scrollToShow(app, translator);
		app.touch(app.onGameThread(() -> RunningApp.find((Widget) translator.getParent().getParent(), ProgressIndicator.class)));
		// Yandex on without its key: Update shows the code's error
		SimpleToggle yandex = toggleOf(app, "Yandex.Translate");
		showInDialog(app, yandex);
		RunningApp.touch(app, yandex);
		app.touch("Update");
		app.waitFor("the key's error", () -> RunningApp.containing(GameBase.hudView, "Yandex.Translate API key missing.") != null ? true : null);
		app.touch("OK");
		// Yandex off, MyMemory on with an e-mail: Update sets MyMemory as the settings' translator
		showInDialog(app, yandex);
		RunningApp.touch(app, yandex);
		SimpleToggle myMemory = toggleOf(app, "MyMemory (Translate)");
		showInDialog(app, myMemory);
		RunningApp.touch(app, myMemory);
		Element email = app.fields("Optional: Enter email...").get(0);
		showInDialog(app, email);
		app.type(email, "alice@example.com");
		app.touch("Update");
		GameSettings settings = (GameSettings) GameRegistry.context.settingsProvider;
		MyMemoryTranslator chosen = app.waitFor("MyMemory in the settings", () -> settings.translation != null && settings.translation.apis.size == 1
				? (MyMemoryTranslator) settings.translation.apis.get(0) : null);
		assertEquals("alice@example.com", chosen.email);
		app.touch("Back");

		NetworkManager bob = OnlineLobbyTest.secondAccount(app);
		bob.session.getLobby().chatSession.sendMessage("[i18ni-de]Hallo Alice");
		app.waitFor("Bob's line, untranslated", () -> String.valueOf(chat.list.getText()).contains("Bob: Hallo Alice [DE]") ? true : null);
		app.stop();
		standIn.stop();
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}

	/** Scrolls the dialog's page until the control is in its view, above the dialog's buttons. */
	private static void showInDialog(RunningApp app, Element control) {
		for (int i = 0; i < 40; i++) {
			int y = app.onGameThread(() -> control.getScreenY());
			if (y > 175 && y < 245) {
				return;
			}
			// the page moves about 1.75 times as far as the drag
			RunningApp.drag(app, Math.max(-150, Math.min(150, (210 - y) / 1.75f)));
		}
		throw new AssertionError("The control does not scroll into the dialog's view");
	}

	/** The on/off switch in the row of the translator's name. */
	private static SimpleToggle toggleOf(RunningApp app, String name) {
		Element label = app.waitForText(name);
		return app.onGameThread(() -> {
			Widget row = (Widget) label.getParent();
			SimpleToggle toggle = null;
			while (row != null && (toggle = RunningApp.find(row, SimpleToggle.class)) == null) {
				row = (Widget) row.getParent();
			}
			return toggle;
		});
	}
}
