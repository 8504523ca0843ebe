package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import app.android.RunningApp;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import chat.UserManager;
import gameserver.StandIn;
import widget.Element;

/**
 * The account job by touch from the main menu's Login tool, against the game server's stand-in:
 * register, log in and out, a wrong password refused and the right one typed into the same dialog,
 * auto-login at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	private static UserManager session() {
		return ((NetworkManager) GameRegistry.context.contextProvider).session;
	}

	/** The name of the account logged in, or null; call on the game's thread. */
	private static String user() {
		return session().isLoggedIn() ? session().currentUser.displayName : null;
	}

	/** Clears the field with the keyboard's delete key and types the text into it. */
	public static void retype(RunningApp run, Element field, String text) {
		run.type(field, "");
		int length = run.onGameThread(() -> String.valueOf(RunningApp.textOf(field)).length());
		for (int i = 0; i < length; i++) {
			run.key(KeyEvent.KEYCODE_DEL);
		}
		run.type(field, text);
	}

	/** Opens the Login dialog by the main menu's tool and registers the account in its New User column. */
	private static void register(RunningApp run, String name, String password) {
		run.touch(LOGIN_TOOL);
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), name);
		run.type(run.fields("Enter password...").get(1), password);
		run.type(run.fields("Confirm password...").get(0), password);
		run.type(run.fields("Optional: Enter email...").get(0), name + "@example.com");
		run.touch("Register");
	}

	private static void logout(RunningApp run) {
		run.touch(LOGIN_TOOL);
		run.waitFor("the logout", () -> session().isLoggedIn() ? null : true);
	}

	@Test
	public void registerLogInOutAndAutoLogin() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp first = RunningApp.start();
		first.waitForScreen(StateMenu.class);
		register(first, "Bob", "bobs");
		first.waitFor("Bob's login", () -> "Bob".equals(user()) ? true : null);
		logout(first);
		first.stop();

		// a second account at the next start (one that has logged in may not register another)
		RunningApp second = RunningApp.start();
		second.waitForScreen(StateMenu.class);
		register(second, "Alice", "secret");
		second.waitFor("Alice's login", () -> "Alice".equals(user()) ? true : null);
		assertEquals(2, standIn.server.byName.size());
		logout(second);
		assertEquals(0, standIn.server.sessions.size());

		// the Login dialog holds the last login: Auto-Login ticked, Login
		second.touch(LOGIN_TOOL);
		second.waitForText("Login");
		second.touch((Element) second.find(widget -> widget instanceof app.ui8.SimpleToggle));
		second.touch("Login");
		second.waitFor("Alice's login", () -> "Alice".equals(user()) ? true : null);
		logout(second);

		// a wrong password is refused with the server's error
		second.touch(LOGIN_TOOL);
		second.waitForText("Login");
		retype(second, second.fields("Enter password...").get(0), "wrong");
		second.touch("Login");
		second.waitFor("the refusal", () -> String.valueOf(RunningApp.textOf(RunningApp.shown())).contains("Wrong username or password") ? true : null);
		second.touch("OK");
		assertEquals(null, second.onGameThread(AccountJobTest::user));
		// the user who mistyped tries again in the same dialog
		retype(second, second.fields("Enter password...").get(0), "secret");
		second.touch("Login");
		second.waitFor("Alice's login", () -> "Alice".equals(user()) ? true : null);
		second.stop();

		// the next start logs in by itself, with the login kept
		RunningApp third = RunningApp.start();
		third.waitForScreen(StateMenu.class);
		third.waitFor("the auto-login", () -> "Alice".equals(user()) ? true : null);
		third.stop();
		standIn.stop();
	}
}
