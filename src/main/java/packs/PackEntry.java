package packs;

import app.vfs.VfsFile;
import game.assets.Deck;
import game.assets.Item;

/**
 * Equality, hash and text follow only the file, so two entries for one file are equal.
 */
public final class PackEntry {
	public final VfsFile file;
	public final Deck pack;
	/** The pack's locator and version (first, second), as a pool setup lists the installed packs. */
	public final app.ids.ComparablePair entry;
	/** Loads the pack's own file through the picture that its settings get below. */
	public final bundle.BundleLoader loader;
	
	public PackEntry(PackLoader loader, VfsFile file, Deck pack) {
		this.file = file;
		this.pack = pack;
		this.entry = new app.ids.ComparablePair(pack.owner, pack.getContext());
		// Settings, header and every item get a reference back to this pack file.
		pack.settings.bounds = new PackReference(loader, file, null);
		this.loader = new bundle.BundleLoader(pack.settings);
		if (pack.hasHeader()) {
			// Marker 0 selects the header; only created when the pack has one.
			pack.header.bounds = new PackReference(loader, file, PackMarkerZero.MARKER);
		}
		for (int i = 0; i < pack.items.size; i++) {
			Item f = (Item) pack.getItem(i);
			// Each item's reference uses the item's own id to find it again.
			f.bounds = new PackReference(loader, file, f.id);
		}
	}
	
	@Override
	public final boolean equals(Object a) {
		if (a == null) return false;
		return a instanceof PackEntry && file.equals(((PackEntry)a).file);
	}
	
	@Override
	public final int hashCode() {
		return file.hashCode();
	}
	
	@Override
	public final String toString() {
		return file.toString();
	}
	
}
