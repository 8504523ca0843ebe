package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.view.KeyEvent;
import app.android.RunningApp;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.profile2.ReportDataTask;
import app.state.GameRegistry;
import app.ui8.Button;
import chat.UserManager;
import gameserver.StandIn;
import widget.Element;

/**
 * The account page by touch: once logged in, Home's bar's Settings row opens the community
 * panel's User Settings tab, which shows the name of the account logged in and its password masked
 * (the server tells that the account has one); its username row opens the Username Editor with its
 * notice; its password row changes the password, and the next login takes the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	private static UserManager session() {
		return ((NetworkManager) GameRegistry.context.contextProvider).session;
	}

	/** Registers and logs in by the main menu's Login tool, then opens the account page by Home's bar. */
	public static void openAccountPage(RunningApp run, String name, String password) {
		run.touch(LOGIN_TOOL);
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), name);
		run.type(run.fields("Enter password...").get(1), password);
		run.type(run.fields("Confirm password...").get(0), password);
		run.type(run.fields("Optional: Enter email...").get(0), name + "@example.com");
		run.touch("Register");
		run.waitFor(name + "'s login", () -> session().isLoggedIn() ? true : null);
		// Home's bar stands in place once the login has slid it in
		run.waitFor("Home's bar", () -> ((GameMenuView) GameRegistry.context.getPanel().target).tabState.transitionStart == Long.MAX_VALUE ? true : null);
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Settings".contentEquals(((PrimaryButton) widget).text)));
		run.waitForText("User Settings");
	}

	@Test
	public void theAccountPageShowsTheNameAndChangesThePassword() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		openAccountPage(run, "Bob", "bobs");
		// the login username row of the page
		run.waitFor("the name", () -> RunningApp.containing(RunningApp.shown(), "Login Username") != null
				&& RunningApp.find(RunningApp.shown(), app.screens.StatusLabel.class) != null
				&& "Bob".contentEquals(String.valueOf(RunningApp.find(RunningApp.shown(), app.screens.StatusLabel.class).getText())) ? true : null);
		// the password row masks the password that the server tells the account has; the name stays
		run.waitFor("the password's mask", () -> RunningApp.containing(RunningApp.shown(), app.profile2.LoginScreen.lookupText) != null ? true : null);
		assertEquals("Bob", run.onGameThread(() -> String.valueOf(RunningApp.find(RunningApp.shown(), app.screens.StatusLabel.class).getText())));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains("Error loading if user has password.")));

		// the username row's edit button opens the Username Editor with its info text; Back closes it
		run.touch((Element) run.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof ReportDataTask
				&& ((ReportDataTask) ((Button) widget).stateListener).actionId == 0));
		run.waitFor("the editor's info text", () -> RunningApp.containing(RunningApp.shown(), "Update the username for your account") != null
				|| RunningApp.containing(RunningApp.shown(), "You can update the username") != null ? true : null);
		run.key(KeyEvent.KEYCODE_BACK);
		run.waitFor("the editor closed", () -> RunningApp.containing(RunningApp.shown(), "the username") == null ? true : null);

		// the password row's edit button opens the Change Password dialog
		run.touch((Element) run.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof ReportDataTask
				&& ((ReportDataTask) ((Button) widget).stateListener).actionId == 1));
		run.waitForText("Change");
		run.type(run.fields("Enter new password...").get(0), "fresh");
		run.type(run.fields("Confirm password...").get(0), "fresh");
		run.touch("Change");
		run.waitForText("OK");
		run.touch("OK");
		run.key(KeyEvent.KEYCODE_BACK);
		run.waitForScreen(StateMenu.class);

		// logged out, the new password logs in (the tool's caption is under its hover pane once a
		// page was shown over the menu: touched at its centre)
		RunningApp.touch(run, run.waitForText(LOGIN_TOOL));
		run.waitFor("the logout", () -> session().isLoggedIn() ? null : true);
		RunningApp.touch(run, run.waitForText(LOGIN_TOOL));
		run.waitForText("Login");
		AccountJobTest.retype(run, run.fields("Enter password...").get(0), "fresh");
		run.touch("Login");
		run.waitFor("the login with the new password", () -> session().isLoggedIn() ? true : null);
		run.stop();
		standIn.stop();
	}
}
