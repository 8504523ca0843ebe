package app.client;

import app.codec5.PlayPair;
import app.collect.OrderedStore;
import app.modpack.MapVersion;
import app.modpack.PackLocator;
import app.parse.ScenarioLoader;
import app.profile2.TaskCallback;
import app.time.DateTime;
import app.version.SemanticVersion;
import app.vfs.Openable;
import app.vfs.VfsFile;
import packs.PackEntry;

/**
 * The map packs on this device, each a PackEntry under its pack's locator: the installed bundles,
 * the packs under evaluation, the temporary ones and those shipped as assets; with the queue that
 * downloads more. Readers and writers hold {@code lock}.
 */
public class MapStore {

	public final Object lock = new Object();

	public DownloadQueue downloadQueue = new DownloadQueue();

	public OrderedStore bundles = new OrderedStore();

	public OrderedStore evalPacks = new OrderedStore();

	public OrderedStore tempPacks = new OrderedStore();

	public OrderedStore assetPacks = new OrderedStore();

	// When the installed maps last changed, as map lists read it.
	public DateTime installedMaps;

	// When a bundle was last removed.
	public DateTime modified;

	// Parses and loads the map packs.
	public ScenarioLoader mappingRoot = ScenarioLoader.getInstance();

	// The version of the maps' modification; -1 while none is known.
	public MapVersion mapData = MapVersion.create();

	/** The number of installed packs: the bundles, then those shipped as assets. */
	public final int countAll() {
		synchronized (lock) {
			return bundles.getCount() + assetPacks.getCount();
		}
	}

	public final PackEntry getBundleAt(int index) {
		synchronized (lock) {
			int count = bundles.getCount();
			return (PackEntry) (index < count ? bundles.getValue(index) : assetPacks.getValue(index - count));
		}
	}

	/** The installed bundle of the pack, or null. */
	public final PackEntry findBundle(PackLocator pack) {
		synchronized (lock) {
			return entryIn(bundles, pack);
		}
	}

	public final PackEntry findInStore(PackLocator pack) {
		return findBundle(pack);
	}

	public final PackEntry findInstalled(PackLocator pack) {
		return findBundle(pack);
	}

	/** The pack wherever it is kept: installed, under evaluation, temporary or an asset; else null. */
	public final PackEntry find(PackLocator pack) {
		synchronized (lock) {
			PackEntry entry = entryIn(bundles, pack);
			if (entry == null) {
				entry = entryIn(evalPacks, pack);
			}
			if (entry == null) {
				entry = entryIn(tempPacks, pack);
			}
			if (entry == null) {
				entry = entryIn(assetPacks, pack);
			}
			return entry;
		}
	}

	/** The pack for a game's settings wherever it is kept, or null. */
	public final PackEntry lookup(PackLocator pack, PlayPair play) {
		return find(pack);
	}

	/** The file of the pack, or null when it is not here. */
	public final Openable openFile(PackLocator pack) {
		PackEntry entry = find(pack);
		return entry != null ? entry.file : null;
	}

	/** Whether the pack is here in at least the given version. */
	public final boolean isReady(PackLocator pack, SemanticVersion version, PlayPair play) {
		PackEntry entry = find(pack);
		if (entry == null) {
			return false;
		}
		return version == null || entry.pack.getContext() == null || entry.pack.getContext().compareTo(version) >= 0;
	}

	/** Loads the packs in the folder; the callback gets them as PackEntry[] or the failure. */
	public final void loadWithCallback(TaskCallback callback, VfsFile root) {
		mappingRoot.loadPacks(callback, new VfsFile[] { root }, false);
	}

	private static PackEntry entryIn(OrderedStore store, PackLocator pack) {
		if (store == null) {
			return null;
		}
		for (int i = 0; i < store.getCount(); i++) {
			PackEntry entry = (PackEntry) store.getValue(i);
			if (entry != null && entry.pack.owner.equals(pack)) {
				return entry;
			}
		}
		return null;
	}
}
