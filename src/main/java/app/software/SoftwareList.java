package app.software;

import app.collect.ObjectList;
import app.release.TextValue;
import app.release.SoftwareInfo;

/**
 * The software of a catalog, in catalog order.
 */
public final class SoftwareList {

    // the software entries (SoftwareInfo).
    public final ObjectList items;

    public SoftwareList(SoftwareInfo... entries) {
        this.items = ObjectList.of(entries);
    }

    /**
     * Returns the entry with the given id, or null when the list holds none.
     */
    public final SoftwareInfo find(TextValue id) {
        for (int i = 0; i < this.items.size; i++) {
            SoftwareInfo info = (SoftwareInfo) this.items.get(i);
            if (info.identifier.equals(id)) {
                return info;
            }
        }
        return null;
    }
}
