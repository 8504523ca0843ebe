/*
 * Listener contract with one callback for a PackEntry that was removed and one for a PackEntry
 * that was added.
 */
package app.bundles.ui;

import packs.PackEntry;

public interface MapBundleListener
{
	void entryRemoved(PackEntry entry);
	
	void entryAdded(PackEntry entry);
}
