package app.bundles.ui;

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
import app.client.MapStore;
import app.menu.StateMenu;
import app.modpack.ModRecord;
import app.modpack.SelectState;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import game.assets.Deck;
import gameserver.StandIn;
import widget.Widget;

/**
 * Home -> Maps & Modding -> Download against the game server's stand-in, which holds two packs:
 * one not here (its row shows the licence lock in this free build) and the game's shipped pack,
 * installed (its row shows so). A moderator (an account that the server made root, logged in with
 * "Network I/O: Secure" on, which a server on localhost serves plain) gets the installed pack's
 * edit control in its place: Feature / Reset, only the change that applies enabled; Feature sets
 * the pack featured on the server, and the list, opened again, shows it so. A plain account gets
 * no control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class PackFeatureTest {

	private static final String LOGIN_TOOL = "Login & Logout functionality.";

	/** Logs the account in by the main menu's Login tool. */
	private static void login(RunningApp run, String name, String password) {
		run.touch(LOGIN_TOOL);
		run.waitForText("Login");
		// the form keeps the name of the last login
		app.ui2.AccountJobTest.retype(run, run.fields("Enter username...").get(0), name);
		app.ui2.AccountJobTest.retype(run, run.fields("Enter password...").get(0), password);
		run.touch("Login");
		run.waitFor(name + "'s login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.authorized ? true : null);
	}

	/** Goes back to the main menu's root, where the Login tool is. */
	private static void home(RunningApp run) {
		for (int i = 0; i < 3 && run.onGameThread(() -> RunningApp.containing(RunningApp.shown(), LOGIN_TOOL)) == null; i++) {
			run.key(android.view.KeyEvent.KEYCODE_BACK);
			run.pause(500);
		}
	}

	/** Opens Maps & Modding -> Download and returns the row of the named pack, its slot filled. */
	private static GameHost row(RunningApp run, String name) {
		run.touch("Maps & Modding");
		run.touch("Download");
		run.waitForText("Map Download");
		return shownRow(run, name);
	}

	/** The shown row of the named pack, its slot filled. */
	private static GameHost shownRow(RunningApp run, String name) {
		return run.waitFor(name + "'s row", () -> {
			Widget row = RunningApp.containing(RunningApp.shown(), name);
			while (row != null && !(row instanceof GameHost)) {
				row = row.getParent();
			}
			GameHost host = (GameHost) row;
			return host != null && host.download.locker.getChildCount() > 0 ? host : null;
		});
	}

	@Test
	public void aModeratorFeaturesAnInstalledPack() throws Exception {
		StandIn standIn = StandIn.start();
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(), "net_io_secure=true\n");
		standIn.server.register("Bob", "bobs", null);
		standIn.server.register("Ada", "adas", null);
		standIn.server.admin.grant("Ada");
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		app.account.UserId maker = standIn.server.byName.get("bob").account.key;
		standIn.server.packs.held.add(PackDownloadTest.pack("Island Hopping", "Small islands, many boats.", maker));
		// the server's record of the shipped pack: its locator, version and dates
		Deck shipped = run.onGameThread(() -> ((MapStore) GameRegistry.context.cacheProvider).getBundleAt(0).pack);
		ModRecord installed = PackDownloadTest.pack((app.modpack.PackLocator) shipped.id(), shipped.icon, "Frontier Wars", "The shipped pack.", maker);
		installed.icon = shipped.getIcon();
		installed.largeIcon = shipped.getLargeIcon();
		standIn.server.packs.held.add(installed);

		// a plain account: the shipped pack is installed, with no control
		login(run, "Bob", "bobs");
		GameHost host = row(run, "Frontier Wars");
		assertTrue(run.onGameThread(() -> host.download.editButton != null && host.download.journeyButton == null));
		// logged out (the next start would log Bob in again)
		home(run);
		RunningApp.touch(run, run.waitForText(LOGIN_TOOL));
		run.waitFor("the logout", () -> standIn.server.sessions.isEmpty() ? true : null);
		run.stop();

		// the moderator: the edit control, whose dialog offers only Feature for a normal pack
		RunningApp mod = RunningApp.start();
		mod.waitForScreen(StateMenu.class);
		login(mod, "Ada", "adas");
		GameHost modHost = row(mod, "Frontier Wars");
		assertTrue(mod.onGameThread(() -> modHost.download.journeyButton != null));
		// the list is read again once the store's status is in: the row shown then
		mod.pause(2000);
		mod.touch(shownRow(mod, "Frontier Wars").download.journeyButton.target.getTarget());
		widget.Element reset = mod.waitForText("Reset to Normal");
		assertEquals(ButtonState.DISABLED, mod.onGameThread(() -> {
			Widget entry = reset;
			while (!(entry instanceof app.ui8.Button)) {
				entry = entry.getParent();
			}
			return ((app.ui8.Button) entry).enabledState;
		}));
		mod.touch("Feature");
		mod.waitFor("the message", () -> RunningApp.containing(RunningApp.shown(), "successfully featured") != null ? true : null);
		assertEquals(SelectState.SELECT_FEATURE, installed.details);
		// the list, read again, shows the pack featured
		mod.key(android.view.KeyEvent.KEYCODE_BACK);
		mod.waitFor("the message closed", () -> RunningApp.containing(RunningApp.shown(), "successfully featured") == null ? true : null);
		home(mod);
		assertEquals(SelectState.SELECT_FEATURE, row(mod, "Frontier Wars").info.details);
		mod.stop();
		standIn.stop();
		assertTrue(run.errors.toString(), run.errors.isEmpty());
		assertTrue(mod.errors.toString(), mod.errors.isEmpty());
	}
}
