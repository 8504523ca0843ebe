package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * Account erasure by touch: the account page's Manage opens the personal data popup, whose Erase
 * asks three times and sends the erasure; the server removes the account, the session ends, and
 * the account's login is refused from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountErasureTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	@Test
	public void anErasedAccountsLoginIsRefused() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Bob", "bobs");
		run.touch("Manage...");
		run.touch("Erase...");
		run.touch("Erase");
		run.waitForText("Erase Forever");
		run.touch("Erase Forever");
		// the final warning
		run.waitFor("the final warning", () -> RunningApp.containing(RunningApp.shown(), "Final Warning"));
		run.touch("Erase Forever");
		run.waitFor("the erasure", () -> RunningApp.containing(RunningApp.shown(), "Account Erased"));
		assertEquals(false, run.onGameThread(() -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn()));
		assertEquals(0, standIn.server.byName.size());
		run.touch("OK");

		// the Login dialog holds the last name: with its password, refused (the tool's caption is under its hover
		// pane once a page was shown over the menu: touched at its centre)
		RunningApp.touch(run, run.waitForText(LOGIN_TOOL));
		run.waitForText("Login");
		AccountJobTest.retype(run, run.fields("Enter password...").get(0), "bobs");
		run.touch("Login");
		run.waitFor("the refusal", () -> String.valueOf(RunningApp.textOf(RunningApp.shown())).contains("Wrong username or password") ? true : null);
		run.stop();
		standIn.stop();
	}
}
