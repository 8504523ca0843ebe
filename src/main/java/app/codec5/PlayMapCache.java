package app.codec5;

import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.info.AppUtils;
import app.modpack.PackLocator;
import app.net2.AbstractFileHandle;
import app.parse.ScenarioLoader;
import app.time.DateTime;
import app.vfs.VfsFile;

/**
 * Maps pack locators to the plays that use them.
 */
public final class PlayMapCache {
    public static final TypedCodec TYPE = new TypedCodec(6);

    public OrderedStore entries;

    /**
     * Marks an entry as used. Returns true if the pair was present for the pack, false if not.
     */
    public final boolean touch(final PackLocator packReference, final PlayPair mapKey) {
        // Returns false when the pack is unknown or the pair is absent; in that case the timestamp
        // is left unchanged.
        final PlayMapEntry entry = (PlayMapEntry) this.entries.order.get(packReference);

        if ((entry != null) && entry.entries.index.contains(mapKey)) {
            entry.timestamp.setToCurrent();
            return true;
        }
        return false;
    }

    /**
     * Adds an association between a pack and a play pair.
     */
    public final void add(final PackLocator packReference, final PlayPair mapKey) {
        PlayMapEntry entry = (PlayMapEntry) this.entries.order.get(packReference);
        // A pack seen for the first time gets an empty set and the current time.
        if (entry == null) {
            entry = new PlayMapEntry();
            entry.entries = new ObjectSet(4);
            entry.timestamp = DateTime.now();
            this.entries.put(packReference, entry);
        }
        // The timestamp is refreshed only when the pair is new; re-adding an existing pair leaves
        // it unchanged.
        if (!entry.entries.index.contains(mapKey)) {
            entry.entries.addIfAbsent(mapKey);
            entry.timestamp.setToCurrent();
        }
    }

    /**
     * Removes entries of the given packs that are missing or were not refreshed within the last 30 days.
     *
     * @return the removed packs, or null if none
     */
    public final ObjectList findStale(final OrderedStore packReferences) {
        ObjectList rem = null;

        // 2592000000 ms equals 30 days × 86,400,000 ms per day.
        final long cutOff = DateTime.currentMillis() - 2592000000L;

        // Only the packs passed in are checked. Entries for packs missing from that list are never
        // removed here.
        for (int i = 0, l = packReferences.list.size; i < l; ++i) {
            final PlayMapEntry entry;
            final PackLocator key = (PackLocator) packReferences.list.get(i);
            // A pack with no entry is still reported as removed, even though there was nothing to
            // delete.
            if (((entry = (PlayMapEntry) this.entries.order.get(key)) == null) || (entry.timestamp.millis < cutOff)) {
                this.entries.remove(key);
                if (rem == null) {
                    rem = new ObjectList(8, true);
                }
                rem.add(key);
            }
        }
        return rem;
    }

    public static VfsFile openPlayMap(final ScenarioLoader user) {
        // The loader argument is not used; the file always resolves to play.map under the "pack"
        // store entry.
        return ((AbstractFileHandle) AppUtils.getGearStoreEntry("pack")).resolve("play.map");
    }
}
