/*
 * Picture proxy for one entry of a pack file, backed by a PackFetcher for the given ID. Releasing
 * it decrements the file's shared reference count.
 */
package packs;

import app.film.PictProxy;
import app.ids.IntCode;
import app.vfs.VfsFile;

public final class PackReference extends PictProxy {
	public final VfsFile file;
	
	public PackReference(PackLoader loader, VfsFile efile, IntCode id) {
		super(new PackFetcher(loader, efile, id));
		this.file = efile;
	}
	
	@Override
	public final void release() {
		onReleasedTarget();
	}
	
	// Drops one reference to the file; the last one also evicts the loaded pack.
	@Override
	public final void onReleasedTarget() {
		synchronized (PackFetcher.LOCK) {
			// A file without a count is ignored; when the count reaches zero, both the count and
			// the cached pack are removed.
			Integer i = PackFetcher.refCounts.get(file);
			if (i != null) {
				int n = i.intValue();
				n -= 1;
				if (n == 0) {
					PackFetcher.loadedPacks.remove(file);
					PackFetcher.refCounts.remove(file);
				} else {
					PackFetcher.refCounts.put(file, n);
				}
			}
		}
	}
}
