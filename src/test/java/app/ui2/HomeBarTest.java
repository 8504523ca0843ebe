package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui13.GameBase;
import chat.UserManager;
import gameserver.StandIn;

/**
 * Home's bar (Settings, Coin Standings) at the top right slides in at a login by touch and out
 * at the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBarTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	private static UserManager session() {
		return ((NetworkManager) GameRegistry.context.contextProvider).session;
	}

	private static CommunityTabState bar() {
		return ((GameMenuView) GameRegistry.context.getPanel().target).tabState;
	}

	/** Whether the bar stands still, in place (true) or slid out (false); null while it slides. */
	private static Boolean barIn() {
		CommunityTabState bar = bar();
		if (bar.transitionStart == Long.MAX_VALUE) {
			return true;
		}
		return bar.transitionStart == Long.MIN_VALUE ? false : null;
	}

	@Test
	public void slidesInAtLoginAndOutAtLogout() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		assertEquals(false, run.onGameThread(HomeBarTest::barIn));
		run.touch(LOGIN_TOOL);
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), "Bob");
		run.type(run.fields("Enter password...").get(1), "bobs");
		run.type(run.fields("Confirm password...").get(0), "bobs");
		run.type(run.fields("Optional: Enter email...").get(0), "bob@example.com");
		run.touch("Register");
		run.waitFor("Bob's login", () -> session().isLoggedIn() ? true : null);
		run.waitFor("the bar to slide in", () -> Boolean.TRUE.equals(barIn()) ? true : null);
		// in place: inside the screen's right edge
		assertEquals(true, run.onGameThread(() -> bar().getScreenX() + bar().getWidth() <= GameBase.hudView.width && bar().getScreenX() > 0));

		run.touch(LOGIN_TOOL);
		run.waitFor("the logout", () -> session().isLoggedIn() ? null : true);
		run.waitFor("the bar to slide out", () -> Boolean.FALSE.equals(barIn()) ? true : null);
		run.stop();
		standIn.stop();
	}
}
