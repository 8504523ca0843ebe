package app.bundles.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import gameserver.StandIn;

/**
 * Home -> Maps & Modding against the game server's stand-in, which holds two packs: the page's
 * pack browser searches the pack service and, with the packs' rating sheets and makers, shows a
 * row for each pack in its list; its Download page lists them too, with the rating sheets of all
 * packs, each with its download slot, locked in this free build until the All Maps pack is bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class PackDownloadTest {

	/** A pack as its maker uploaded it. */
	static app.modpack.ModRecord pack(String name, String description, app.account.UserId maker) {
		return pack(new app.modpack.PackLocator(app.ids.Suid.generateDefault()), new app.version.SemanticVersion(1, 0, 0), name, description, maker);
	}

	/** A pack as its maker uploaded it, of the given locator and version. */
	static app.modpack.ModRecord pack(app.modpack.PackLocator locator, app.version.SemanticVersion version, String name, String description,
			app.account.UserId maker) {
		app.modpack.ModRecord record = new app.modpack.ModRecord(locator, version);
		record.name = name;
		record.loader = maker;
		record.description = description;
		record.code = "";
		record.folder = "";
		record.category = "";
		record.label = "";
		record.data = new byte[0];
		record.downloadState = app.ids.SmallInt.ZERO;
		record.status = app.modpack.PackState.ENABLED;
		record.details = app.modpack.SelectState.NORMAL;
		record.access = app.flags.AccessPolicy.PEER_JOIN;
		record.icon = app.time.DateTime.now();
		record.largeIcon = record.icon;
		return record;
	}

	@Test
	public void mapsAndModdingListsThePacksTheServerHolds() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.account.UserId maker = standIn.server.register("Maker", "makers", null).account.key;
		standIn.server.packs.held.add(pack("Island Hopping", "Small islands, many boats.", maker));
		standIn.server.packs.held.add(pack("Frozen North", "A long winter war.", maker));
		app.touch("Maps & Modding");
		app.waitForText("Island Hopping");
		widget.Element row = app.waitForText("Frozen North");
		// the name is shown in a pack row of the browser's list
		assertTrue(app.onGameThread(() -> {
			widget.Widget parent = row.getParent();
			while (parent != null && !(parent instanceof GameHost)) {
				parent = parent.getParent();
			}
			return parent != null && ((GameHost) parent).info.description.equals("A long winter war.");
		}));
		// Download: the page lists every pack held, with the rating sheets of the whole store
		app.touch("Download");
		app.waitForText("Map Download");
		app.waitForText("Island Hopping");
		widget.Element listed = app.waitForText("Frozen North");
		// its download slot: in this free build, without the All Maps pack bought, the pack is
		// locked (the licence check's lock in place of the load button)
		app.waitFor("the pack's lock", () -> {
			widget.Widget host = listed.getParent();
			while (host != null && !(host instanceof GameHost)) {
				host = host.getParent();
			}
			return host != null && ((GameHost) host).download.lock != null && ((GameHost) host).download.lock.getParent() != null ? true : null;
		});
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
