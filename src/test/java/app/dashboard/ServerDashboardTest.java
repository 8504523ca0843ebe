package app.dashboard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.android.RunningApp;
import app.editor6.MapInfoView;
import app.menu.StateMenu;
import app.ui.state.Visibility;
import app.network.NetworkManager;
import app.state.GameRegistry;
import gameserver.StandIn;
import widget.Widget;

/**
 * The server dashboard by touch (the root tool, on where the setting "server_dashboard_enabled"
 * is): it lists the game server's services with their hosts; a plain account does not get the
 * server's tools (Log and the logs' days); an account that the server made root is refused at
 * login over plain I/O, as the client asks moderators for secure I/O.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerDashboardTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	/** Registers the account by the main menu's Login tool, which logs it in. */
	private static void register(RunningApp run, String name, String password) {
		run.touch(LOGIN_TOOL);
		run.waitForText("Register");
		run.type(run.fields("Enter username...").get(1), name);
		run.type(run.fields("Enter password...").get(1), password);
		run.type(run.fields("Confirm password...").get(0), password);
		run.touch("Register");
		run.waitFor(name + "'s login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.authorized ? true : null);
	}

	/** Whether the dashboard's card of the user service shows its Log button. */
	private static Visibility logButton(RunningApp run) {
		run.waitFor("the user service's card", () -> RunningApp.containing(RunningApp.shown(), "localhost") != null ? true : null);
		Widget card = run.find(widget -> widget instanceof MapInfoView && ((MapInfoView) widget).target instanceof DashboardPage
				&& "user".contentEquals(((DashboardPage) ((MapInfoView) widget).target).titleLabel.getText()));
		return run.onGameThread(((DashboardPage) ((MapInfoView) card).target).logButton::getVisibility);
	}

	@Test
	public void theDashboardListsTheServicesWithoutToolsForAPlainAccount() throws Exception {
		StandIn standIn = StandIn.start();
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(),
				"server_dashboard_enabled=true\n", StandardOpenOption.APPEND);

		// a plain account: the user service's card on the stand-in's host, without the tools
		RunningApp plain = RunningApp.start();
		plain.waitForScreen(StateMenu.class);
		register(plain, "Bob", "bobs");
		RunningApp.touch(plain, plain.waitForText("Server Dashboard"));
		assertEquals(Visibility.INVISIBLE_GONE, logButton(plain));
		// logged out (an account that has logged in may not register another)
		plain.key(android.view.KeyEvent.KEYCODE_BACK);
		RunningApp.touch(plain, plain.waitForText(LOGIN_TOOL));
		plain.waitFor("the logout", () -> standIn.server.sessions.isEmpty() ? true : null);
		plain.stop();

		// an account that the server's operator made an admin is a root account, which the client
		// logs in only over secure I/O: the stand-in speaks plain ws, so the login is refused
		standIn.server.admin.grant("Ada");
		RunningApp admin = RunningApp.start();
		admin.waitForScreen(StateMenu.class);
		admin.touch(LOGIN_TOOL);
		admin.waitForText("Register");
		admin.type(admin.fields("Enter username...").get(1), "Ada");
		admin.type(admin.fields("Enter password...").get(1), "adas");
		admin.type(admin.fields("Confirm password...").get(0), "adas");
		admin.touch("Register");
		admin.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "Moderators are required") != null ? true : null);
		admin.stop();
		standIn.stop();
	}
}
