package app.ui2;

import app.android.RunningApp;
import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.network.NetworkManager;
import app.skin.GameSkin;
import app.state.GameRegistry;
import app.ui13.GameBase;
import icons.Icons;
import widget.Element;

/**
 * Test helper: a player registered and logged in by touch on the main menu's Login tool, and the
 * account page (AccountScreen) as the community panel builds it, shown over the menu. The
 * community panel itself does not open yet (its clan membership view's answer fails its cast).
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

	/** Shows the account page, built as the community panel builds it, in a popup over the menu. */
	public static void show(RunningApp run) {
		run.onGameThread(() -> {
			AccountScreen page = (AccountScreen) Icons.DEFAULT.getIcon(AccountScreen.FACTORY);
			PopupWidget view = new PopupWidget(((GameSkin) Diagnostics.currentGame).createPanelView(), "Account", null, null);
			view.setContentView(GameBase.sized((Element) page.getTarget(), 700, 420));
			GameBase.rootView.placeCentered(view);
			return null;
		});
	}
}
