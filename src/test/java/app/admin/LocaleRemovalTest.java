package app.admin;

import static app.android.RunningApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.editor2.DeferredUpdate;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui8.DropdownButton;
import app.ui8.DropdownPanel;
import gameserver.StandIn;
import locale.AppLocale;
import widget.Element;

/**
 * The translation centre's admin tools against the game server's stand-in: Ada, a root account
 * (the centre shows Admin... to root accounts), opens Admin... in the translation centre and picks
 * French under Locale: −; while she is not one of the centre's
 * admins the stand-in refuses the removal and the game shows its message; made an admin, her
 * Remove drops French at the stand-in, and the game tells that the locale was removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class LocaleRemovalTest {

	@Test
	public void anAdminRemovesALocale() throws Exception {
		StandIn standIn = StandIn.start();
		AppLocale french = AppLocale.parse("fr");
		standIn.server.lang.locales.add(AppLocale.parse("en"));
		standIn.server.lang.locales.add(AppLocale.parse("de"));
		standIn.server.lang.locales.add(french);
		// root accounts log in with "Network I/O: Secure" on (see ModeratorToolsTest)
		System.setProperty("com.noblemaster.lib.prop.tst", "true");
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(), "net_io_secure=true\n");
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		standIn.server.register("Ada", "adas", null).account.createdAt = new app.time.DateTime(System.currentTimeMillis() - 4 * 86400000L);
		standIn.server.admin.grant("Ada");
		run.touch("Login & Logout functionality.");
		run.waitForText("Login");
		run.type(run.fields("Enter username...").get(0), "Ada");
		run.type(run.fields("Enter password...").get(0), "adas");
		run.touch("Login");
		run.waitFor("Ada's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.authorized ? true : null);
		run.touch("Maps & Modding");
		run.touch("Modding");
		run.waitForText("Translation");
		run.touch("Translate...");
		DeferredUpdate languages = run.waitFor("the three languages", () -> {
			DeferredUpdate menu = find(RunningApp.shown(), DeferredUpdate.class);
			return menu != null && menu.getItemCount() == 3 ? menu : null;
		});

		run.touch("Admin...");
		run.touch(run.waitForText("Locale: \u2212"));
		// the dialog's locale list drops down its rows: French's is touched
		run.touch(run.waitFor("the locale list", () -> find(RunningApp.shown(), app.ui8.TextEditor.class)));
		String frenchName = french.getDisplayName(french);
		Element row = run.waitFor("French in the list", () -> {
			DropdownPanel rows = find(GameBase.hudView, DropdownPanel.class);
			for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
				if (frenchName.contentEquals(String.valueOf(((DropdownButton) rows.getChild(i)).label))) {
					return rows.getChild(i);
				}
			}
			return null;
		});
		run.pause(300);
		RunningApp.touch(run, row);
		// Ada is not yet one of the centre's admins: the stand-in refuses, and the game shows why
		run.touch("Remove");
		run.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "Access denied"));
		assertTrue(standIn.server.lang.locales.contains(french));
		run.touch(run.waitForText("OK"));

		// made an admin, she removes French: the stand-in drops it and the game tells so
		standIn.server.lang.admins.add("ada");
		run.touch("Remove");
		run.waitFor("the removal's notice", () -> RunningApp.containing(GameBase.hudView, "Locale REMOVED"));
		run.waitFor("the dialog closed", () -> RunningApp.containing(GameBase.hudView, "Locale: DEL") == null ? true : null);
		run.stop();
		standIn.stop();
		System.clearProperty("com.noblemaster.lib.prop.tst");
		assertEquals(java.util.List.of(AppLocale.parse("en"), AppLocale.parse("de")), standIn.server.lang.locales);
		assertTrue(run.errors.toString(), run.errors.isEmpty());
	}
}
