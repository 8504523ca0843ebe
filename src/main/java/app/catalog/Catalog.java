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

    /** The maker's software: the apps of the registry (AppRegistry.APPS), in its order. */
    public static final SoftwareList SOFTWARE = new SoftwareList(
            (app.release.SoftwareInfo[]) app.config2.AppRegistry.APPS.segments.toArray(app.release.SoftwareInfo.class));

    /** Id of the featured software: the first of the registry's apps. */
    public static final TextValue FEATURED_ID = app.config2.AppRegistry.AOC;

    /**
     * The download groups, in the order of the game list's menu; the menu's first entry stands
     * for index -1.
     */
    public static final BackendRegistry ITEMS = ProgressItem.GENERAL_GROUP;

    private Catalog() {
    }
}
