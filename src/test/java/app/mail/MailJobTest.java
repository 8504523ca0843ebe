package app.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import app.account.UserId;
import app.android.RunningApp;
import app.async.Callback;
import app.async.Completion;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui12.OnlineLobbyTest;
import app.ui12.OnlineLobbyTest.Outcome;
import app.ui13.GameBase;
import app.ui2.GameMenuView;
import app.ui8.LinkWidget;
import app.view.ItemPanel;
import app.view.TargetHolder;
import gameserver.StandIn;
import topic.Topic;
import widget.Element;

/**
 * Mail against the game server's stand-in: Bob (a second client in the same process, through the
 * client's own mail service) writes to the player (Alice). She logs in by touch; her community
 * panel's Private Communication lists the talk with Bob; its arrow opens it and shows his message;
 * she answers in its field with Enter (blanks send nothing), and Bob's mail service reads her answer; she deletes Bob's
 * message with its DEL, and the talk shows it no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class MailJobTest {

	static final String HELLO = "Hello Alice, how are you?";

	/** Bob (a second client, by his mail service) writes the text to the user; his talk with the user. */
	public static SyncManager bobWrites(RunningApp app, UserId to, String text) throws Exception {
		return writes(app, OnlineLobbyTest.secondAccount(app), to, text);
	}

	/** The client (by its mail service) writes the text to the user; its talk with the user. */
	public static SyncManager writes(RunningApp app, NetworkManager from, UserId to, String text) throws Exception {
		Outcome talk = new Outcome();
		app.onGameThread(() -> {
			from.keyStore.folder(from.keyStore.getUser()).fetch(new Callback<Object>() {
				@Override
				public void onSuccess(Object result) {
					talk.onResult(result);
				}

				@Override
				public void onFailure(Exception error) {
					talk.onFailure(error);
				}
			}, to);
			return null;
		});
		SyncManager toAlice = (SyncManager) talk.await(app);
		Outcome sent = new Outcome();
		app.onGameThread(() -> {
			toAlice.requestRecords(sent, text, null, null);
			return null;
		});
		sent.await(app);
		return toAlice;
	}

	@Test
	public void aMailIsListedReadAnsweredAndDeleted() throws Exception {
		StandIn standIn = StandIn.start();
		UserId alice = standIn.server.register("Alice", "secret", "alice@example.com").account.key;
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);

		// Bob's talk with Alice, and his message in it
		SyncManager toAlice = bobWrites(app, alice, HELLO);

		// Alice logs in; Home's bar's Settings opens her community panel
		app.touch("Login & Logout functionality.");
		app.waitForText("Login");
		app.type(app.fields("Enter username...").get(0), "Alice");
		app.type(app.fields("Enter password...").get(0), "secret");
		app.touch("Login");
		app.waitFor("Home's bar", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn()
				&& ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		app.touch((Element) app.find(widget -> widget instanceof PrimaryButton && "Settings".contentEquals(((PrimaryButton) widget).text)));

		// her inbox lists the talk with Bob; its arrow shows his message
		app.touch("Private Communication");
		app.waitForText("Bob");
		app.touch(app.onGameThread(() -> ((ItemPanel) RunningApp.find(GameBase.hudView, TargetHolder.class).target).actionButton));
		app.waitFor("Bob's message", () -> RunningApp.find(GameBase.hudView, LinkWidget.class) != null
				&& String.valueOf(RunningApp.find(GameBase.hudView, LinkWidget.class).page).contains(HELLO) ? true : null);

		// her answer reaches Bob; a field of blanks sends nothing
		Element field = app.fields("Type here...").get(0);
		for (String typed : new String[] {"   ", "Fine, thanks!"}) {
			app.type(field, typed);
			app.key(KeyEvent.KEYCODE_ENTER);
		}
		app.waitFor("Alice's answer at Bob's", () -> {
			for (int i = 0; i < toAlice.history.buffer.size; i++) {
				if ("Fine, thanks!".equals(((Topic) toAlice.history.get(i)).name.trim())) {
					return true;
				}
			}
			if (toAlice.pending == null) {
				toAlice.addListener(new Completion<Object>() {
				});
			}
			return null;
		});

		assertEquals(2, toAlice.history.buffer.size);

		// she deletes Bob's message with its DEL (the part of it that the talk's scroller shows)
		Element delete = app.find("DEL");
		int[] at = app.onGameThread(() -> {
			for (int y = delete.getScreenY(); y < delete.getScreenY() + delete.getHeight(); y++) {
				for (Element hit = RunningApp.shown().childAt(delete.getScreenX() + delete.getWidth() / 2, y); hit != null;
						hit = hit.getParent() instanceof Element ? (Element) hit.getParent() : null) {
					if (hit == delete) {
						return new int[] { delete.getScreenX() + delete.getWidth() / 2, y };
					}
				}
			}
			return null;
		});
		app.touchScreen(at[0], at[1]);
		app.touch("Delete");
		app.waitFor("the message's deletion", () -> RunningApp.find(GameBase.hudView, LinkWidget.class) != null
				&& !String.valueOf(RunningApp.find(GameBase.hudView, LinkWidget.class).page).contains(HELLO) ? true : null);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
