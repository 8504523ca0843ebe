package app.ids;

import app.achievements.ProgressItem;
import app.backend.BackendRegistry;

/**
 * The names of kind codes, as the detail views show an item's kind: names reads them from the
 * general group of codes (ProgressItem.GENERAL_GROUP), whose names are the major and the minor win.
 */
public final class IdTable {
    /** The table that the views look kind names up in. */
    public static final IdTable names = new IdTable(ProgressItem.GENERAL_GROUP);

    /** The group of codes whose names this table gives. */
    public final BackendRegistry group;

    public IdTable(BackendRegistry group) {
        this.group = group;
    }

    /**
     * The name of a code; a null code gives the name of the group itself.
     */
    public String lookup(SmallInt code) {
        return this.group.nameOf(code);
    }
}
