package app.ui2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.controls.PrimaryButton;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import chat.UserManager;
import gameserver.StandIn;
import widget.Element;

/**
 * The account page by touch: once logged in, Home's bar's Settings row opens the community
 * panel's User Settings tab, which shows the name of the account logged in.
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
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Settings".contentEquals(((PrimaryButton) widget).text)));
		run.waitForText("User Settings");
	}

	@Test
	public void theBarsSettingsRowOpensTheAccountPageWithTheName() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		openAccountPage(run, "Bob", "bobs");
		// the login username row of the page
		run.waitFor("the name", () -> RunningApp.containing(RunningApp.shown(), "Login Username") != null
				&& RunningApp.find(RunningApp.shown(), app.screens.StatusLabel.class) != null
				&& "Bob".contentEquals(String.valueOf(RunningApp.find(RunningApp.shown(), app.screens.StatusLabel.class).getText())) ? true : null);
		run.stop();
		standIn.stop();
	}
}
