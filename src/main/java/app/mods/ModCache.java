package app.mods;

import app.modpack.ModRecord;
import app.modpack.PackLocator;

import java.util.HashMap;

/**
 * Keeps the latest record of each mod that a server listed, by the mod's pack, so that a later
 * listing replaces the record of the same mod.
 */
public final class ModCache {

	public final HashMap<PackLocator, ModRecord> records = new HashMap<>();

	public final void register(ModRecord record) {
		synchronized (this.records) {
			this.records.put(record.pack, record);
		}
	}
}
