package app.catalog;

import app.achievements.ProgressItem;
import app.backend.BackendRegistry;
import app.release.TextValue;
import app.software.SoftwareList;

/**
 * The catalogs the menus read: the software listed under "Our Games", the featured entry among
 * it, and the item groups that the game list offers for download.
 */
public final class Catalog {
    /** The shared catalog. */
    public static final Catalog INSTANCE = new Catalog();

    /**
     * Other software of the maker. This build lists none, so the menu shows only the entries it
     * adds itself.
     */
    public static final SoftwareList SOFTWARE = new SoftwareList();

    /** Id of the featured software; null while the list features none. */
    public static final TextValue FEATURED_ID = null;

    /**
     * The download groups, in the order of the game list's menu; the menu's first entry stands
     * for index -1.
     */
    public static final BackendRegistry ITEMS = ProgressItem.GENERAL_GROUP;

    private Catalog() {
    }
}
