package lookup;

import app.gui.column.Strings;
import app.advice.LabelLayout2;
import app.skin.AbstractStyleParser;

/**
 * Looks up the styles that widgets take from a skin.
 */
public final class StyleLookup {
    private StyleLookup() {
    }

    /**
     * The style of a separator line in the given skin.
     */
    public static LabelLayout2 separatorStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
        return Strings.createSeparator(skin, owner);
    }
}
