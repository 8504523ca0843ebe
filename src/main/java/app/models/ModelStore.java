package app.models;

import java.util.HashMap;

import app.modpack.ModRecord;
import app.modpack.PackLocator;

/**
 * The local store of a sync session: the records of the mods it keeps, by the mod's pack. A
 * committed change replaces the record of the same pack.
 */
public final class ModelStore {

	/** The records of the store, by pack. */
	public static final class Records {
		private final HashMap<PackLocator, ModRecord> byPack = new HashMap<>();

		/**
		 * Stores the record in place of the one kept for its pack; a previous record of another
		 * pack, when given, is dropped.
		 */
		public void update(ModRecord record, ModRecord previous) {
			synchronized (this.byPack) {
				if (previous != null && previous.pack != null && !previous.pack.equals(record.pack)) {
					this.byPack.remove(previous.pack);
				}
				this.byPack.put(record.pack, record);
			}
		}
	}

	public final Records records = new Records();
}
