package setup;

import app.asset.Holder;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.async.ResultCallback;
import app.client.MapStore;
import app.collect.OrderedStore;
import app.modpack.MapVersion;
import app.parse.ScenarioLoader;
import packs.PackEntry;

/**
 * Runs once the mod scans of start-up are done: puts the mod version and the packs found (asset,
 * store, user and linked folders) into the map store, publishes it in modsRef and completes the
 * mods slot. A scan that found nothing leaves its list of the store empty.
 */
public final class ModsReadyTask extends ResultCallback {
	public final Holder versionRef;
	public final ValueHolder assetMods;
	public final ValueHolder storeMods;
	public final ValueHolder userMods;
	public final ValueHolder linkedMods;
	public final MapStore modSetup;
	public final Object defaults;
	public final ProgressCallback modsDone;
	public final Holder mappingRef;
	public final ScenarioLoader modManager;
	public final Object rules;
	public final Holder modsRef;

	public ModsReadyTask(Holder versionRef, ValueHolder assetMods, ValueHolder storeMods, ValueHolder userMods, ValueHolder linkedMods,
			MapStore modSetup, Object defaults, ProgressCallback modsDone, Holder mappingRef, ScenarioLoader modManager, Object rules,
			Holder modsRef) {
		this.versionRef = versionRef;
		this.assetMods = assetMods;
		this.storeMods = storeMods;
		this.userMods = userMods;
		this.linkedMods = linkedMods;
		this.modSetup = modSetup;
		this.defaults = defaults;
		this.modsDone = modsDone;
		this.mappingRef = mappingRef;
		this.modManager = modManager;
		this.rules = rules;
		this.modsRef = modsRef;
	}

	@Override
	public final void onSuccess() {
		MapStore store = modSetup;
		synchronized (store.lock) {
			if (versionRef.value != null) {
				store.mapData = (MapVersion) versionRef.value;
			}
			if (modManager != null) {
				store.mappingRoot = modManager;
			}
			fill(store.assetPacks, assetMods);
			fill(store.bundles, storeMods);
			fill(store.evalPacks, userMods);
			fill(store.tempPacks, linkedMods);
		}
		modsRef.value = store;
		modsDone.onResult(store);
	}

	@Override
	public final void onError(Exception error) {
		modsDone.onFailure(error);
	}

	/** Keys each pack by its locator; a locator found twice keeps the later pack. */
	private static void fill(OrderedStore target, ValueHolder found) {
		PackEntry[] entries = (PackEntry[]) found.value;
		if (entries == null) {
			return;
		}
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null) {
				target.put(entries[i].pack.owner, entries[i]);
			}
		}
	}
}
