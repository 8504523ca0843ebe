package app.profile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.AccountMode;
import app.android.RunningApp;
import app.menu.StateMenu;
import app.menu2.ListMenu;
import app.pending.StampKey;
import app.task.ScreenAction;
import app.ui13.GameBase;
import app.ui2.AccountPageTest;
import gameserver.GameServerStandIn;
import gameserver.StandIn;

/**
 * The moderators' tools against the game server's stand-in: an account that the server made root
 * logs in with "Network I/O: Secure" on, which the client asks of moderators (a test build, the
 * launcher's test property, speaks plain ws to the stand-in on it); a user's menu shows it the
 * Admin tool, which a plain account's menu lacks (ReportPlayerTest). The tool opens the User
 * Administration on the user, filled from his account and his standing on the translation keys;
 * Update sends his new mode and a ban, which the stand-in applies and the tool reads back.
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
		RunningApp.touch(app, ReportPlayerTest.adminTool(app));
		// the User Administration opens on Bob's account: its mode, and his info on the keys that
		// its ban toggles set, as the stand-in's lang service answers (not banned)
		ListMenu window = app.waitFor("the User Administration", () -> RunningApp.find(GameBase.screens, ListMenu.class) instanceof ListMenu menu
				&& menu.listener instanceof ScreenAction ? menu : null);
		assertNotNull(RunningApp.containing(window, "User Administration"));
		UserAdministrationScreen admin = (UserAdministrationScreen) ((ScreenAction) window.listener).owner;
		assertEquals("Bob", admin.userPanel.displayName);
		assertEquals(AccountMode.ENABLED.ordinal(), admin.modeList.getSelectedIndex());
		assertNotNull(admin.primaryDialog);
		assertFalse(admin.bannedIp.checked);

		// the moderator bans Bob: his mode "banned" (picked from the mode list's rows), and banned
		// from translating the app; Update sends the account, its details and the ban
		RunningApp.touch(app, admin.modeList);
		String banned = AccountMode.MINIMAL.toString();
		app.touch((widget.Element) app.waitFor("the banned mode in the list", () -> RunningApp.find(GameBase.hudView,
				w -> w instanceof app.ui8.DropdownButton && banned.contentEquals(((app.ui8.DropdownButton) w).label))));
		app.touch(admin.bannedIp);
		app.touch("Update");
		GameServerStandIn.Member bob = standIn.server.byName.get("bob");
		app.waitFor("the ban", () -> standIn.server.moderators.banned(StampKey.IP_BAN, bob.account.key) ? true : null);
		assertEquals(AccountMode.MINIMAL, bob.account.mode);
		// the Admin tool, opened again, reads Bob's ban from the server
		RunningApp.touch(app, ReportPlayerTest.adminTool(app));
		app.waitFor("Bob's ban, read back", () -> RunningApp.find(GameBase.screens, ListMenu.class) instanceof ListMenu menu && menu.listener instanceof ScreenAction action
				&& ((UserAdministrationScreen) action.owner).bannedIp.checked && !((UserAdministrationScreen) action.owner).primaryDialog.valid ? true : null);
		app.stop();
		standIn.stop();
		System.clearProperty("com.noblemaster.lib.prop.tst");
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
