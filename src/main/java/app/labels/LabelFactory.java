package app.labels;

import app.gameui.Label;
import app.gui.column.Strings;

/**
 * Makes the progress labels that a running task shows.
 */
public final class LabelFactory {

    private LabelFactory() {
    }

    /**
     * A label with the translated key and the suffix (as "loading..."); see
     * {@link Strings#progressLabel}.
     */
    public static Label create(String key, StringBuilder builder, String suffix, boolean cursor) {
        return Strings.progressLabel(key, builder, suffix, cursor);
    }
}
