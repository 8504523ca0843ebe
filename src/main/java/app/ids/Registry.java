package app.ids;

import app.achievements.ProgressItem;
import app.backend.BackendRegistry;

/**
 * The kinds that an award item's kind is picked from in its editor: the codes of the general
 * group (ProgressItem.GENERAL_GROUP), whose names are the major and the minor win.
 */
public final class Registry {
    /** The kinds offered, in code order. */
    public static final SmallInt[] kinds = codesOf(ProgressItem.GENERAL_GROUP);

    private Registry() {
    }

    /**
     * The codes of a group of codes, one for each name that it holds.
     */
    private static SmallInt[] codesOf(BackendRegistry group) {
        String[] names = (String[]) group.extra;
        SmallInt[] codes = new SmallInt[names.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = group.getCode(i);
        }
        return codes;
    }
}
