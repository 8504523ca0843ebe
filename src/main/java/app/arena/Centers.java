package app.arena;

import app.collect.ObjectList;
import app.model5.Piece;
import app.shortcuts.ShortcutStore;
import registry.PieceEntry;

/**
 * The centers of a map: its hub pieces, which other pieces join through their hub id, in the
 * order the hub index holds them.
 */
public final class Centers {

	/** The registry of the centers. */
	public final Registry registry;

	public Centers(ShortcutStore hubs) {
		this.registry = new Registry(hubs.data.list);
	}

	/** The centers as a list of entries; it reads the hub index's own list, so it is always current. */
	public static final class Registry {

		/** The hub pieces. */
		public final ObjectList entries;

		Registry(ObjectList entries) {
			this.entries = entries;
		}

		/** The entry of the center at the index. */
		public PieceEntry get(int index) {
			return new PieceEntry((Piece) this.entries.get(index));
		}
	}
}
