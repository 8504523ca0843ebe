package app.profile2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.ui2.AccountPageTest;
import gameserver.StandIn;

/**
 * The moderators' tools against the game server's stand-in: an account that the server made root
 * logs in with "Network I/O: Secure" on, which the client asks of moderators (a test build, the
 * launcher's test property, speaks plain ws to the stand-in on it); a user's menu shows it the
 * Admin tool, which a plain account's menu lacks (ReportPlayerTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ModeratorToolsTest {

	@Test
	public void aRootAccountGetsTheAdminToolOnAUsersMenu() throws Exception {
		StandIn standIn = StandIn.start();
		standIn.server.admin.grant("Ada");
		System.setProperty("com.noblemaster.lib.prop.tst", "true");
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(), "net_io_secure=true\n");
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Ada", "adas");
		app.key(android.view.KeyEvent.KEYCODE_BACK);

		ReportPlayerTest.openBobsMenu(app);
		assertNotNull(ReportPlayerTest.adminTool(app));
		app.stop();
		standIn.stop();
		System.clearProperty("com.noblemaster.lib.prop.tst");
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
