package app.ui2;

import app.android.RunningApp;
import app.controls.PrimaryButton;
import app.network.NetworkManager;
import app.state.GameRegistry;
import widget.Element;

/**
 * Test helper: a player registered and logged in by touch on the main menu's Login tool, and the
 * account page (AccountScreen) opened by touch from Home's bar.
 */
public final class AccountPage {

	private AccountPage() {
	}

	/** Registers the player by touch; returns once the session is logged in. */
	public static void register(RunningApp run, String name) {
		run.touch("Login & Logout functionality.");
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), name);
		run.type(run.fields("Enter password...").get(1), name + "s");
		run.type(run.fields("Confirm password...").get(0), name + "s");
		run.type(run.fields("Optional: Enter email...").get(0), name.toLowerCase() + "@example.com");
		run.touch("Register");
		run.waitFor(name + "'s login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);
	}

	/** Opens the account page by touch: Home's bar's Settings row opens the community panel's User Settings tab. */
	public static void show(RunningApp run) {
		run.touch((Element) run.find(widget -> widget instanceof PrimaryButton && "Settings".contentEquals(((PrimaryButton) widget).text)));
		run.waitForText("User Settings");
	}
}
