package app.bundles.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * Home -> Maps & Modding against the game server's stand-in, which holds two packs: the page's
 * pack browser searches the pack service and, with the packs' rating sheets and makers, shows a
 * row for each pack in its list; its Download page lists them too, with the rating sheets of all
 * packs, each with its download slot, locked in this free build until the All Maps pack is bought;
 * a pending pack's is not: its LOAD downloads the pack's file from the server, and the pack, loaded,
 * is kept under evaluation (its row shows the pending pack's edit control, which opens the pack in
 * the editor, a desktop installation's only).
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

	/** A pending pack held with its file: a shipped pack read and written again by the game's own loader, as "Desert Raid". */
	static app.modpack.ModRecord pendingPack(StandIn standIn, app.account.UserId maker) throws Exception {
		app.parse.ScenarioLoader loader = app.parse.ScenarioLoader.getInstance();
		game.assets.Campaign campaign = loader.parse(java.nio.file.Files.readAllBytes(
				java.nio.file.Path.of("src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob")));
		campaign.map = new app.modpack.PackLocator(app.ids.Suid.generateDefault());
		campaign.info.name = "Desert Raid";
		app.io.ChunkedByteStream bytes = new app.io.ChunkedByteStream(4096);
		app.io.DataOutputWriter out = new app.io.DataOutputWriter(bytes);
		loader.write(campaign, out);
		out.close();
		byte[] file = bytes.toByteArray();
		app.modpack.ModRecord record = pack(campaign.map, campaign.version, "Desert Raid", "Sand and oil.", maker);
		record.status = app.modpack.PackState.PENDING;
		record.icon = campaign.settings;
		record.largeIcon = campaign.defaultSettings;
		record.size = record.installedAt = file.length;
		standIn.server.packs.held.add(record);
		standIn.server.packs.files.put(record.pack, file);
		return record;
	}

	/** The shown row of the pending pack once its slot is filled, or null. */
	private static GameHost raidRow() {
		widget.Widget host = RunningApp.containing(RunningApp.shown(), "Desert Raid");
		while (host != null && !(host instanceof GameHost)) {
			host = host.getParent();
		}
		return host != null && ((GameHost) host).download.locker.getChildCount() > 0 ? (GameHost) host : null;
	}

	@Test
	public void mapsAndModdingListsThePacksTheServerHolds() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		app.account.UserId maker = standIn.server.register("Maker", "makers", null).account.key;
		standIn.server.packs.held.add(pack("Island Hopping", "Small islands, many boats.", maker));
		standIn.server.packs.held.add(pack("Frozen North", "A long winter war.", maker));
		app.modpack.ModRecord raid = pendingPack(standIn, maker);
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
		// a pending pack (uploaded, not yet decided on) is not locked: LOAD downloads its file, a
		// pack that the game's writer wrote, chunk by chunk, and the pack joins those under evaluation
		// (the list is read again once the store's status is in: the row shown then)
		app.pause(2000);
		app.touch(app.waitFor("Desert Raid's LOAD", () -> raidRow() != null && raidRow().download.loadButton != null ? raidRow().download.loadButton.target.getTarget() : null));
		app.waitFor("the pack under evaluation", () -> raidRow() != null && raidRow().download.journeyButton != null ? true : null);
		assertTrue(app.onGameThread(() -> ((app.client.MapStore) GameRegistry.context.cacheProvider).find(raid.pack) != null));
		// its edit control opens the downloaded pack in the editor, which this device has not: the
		// game says that the editor is for desktop installations
		app.touch(app.onGameThread(() -> raidRow().download.journeyButton.target.getTarget()));
		app.waitFor("the editor's message", () -> RunningApp.containing(RunningApp.shown(), "only available for desktop") != null ? true : null);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
