package app.codec;

import app.cache.Cache;
import app.i18n.ActiveBundle;
import app.parse.DefinitionParser;
import locale.AppLocale;

/**
 * The theme of the board.
 */
public enum Theme {
    /**
     * The base theme.
     */
    BASE("Base"),
    /**
     * The keep theme.
     */
    KEEP("Keep");

    public static final Cache cache = new Cache(17);

    /**
     * Returns the theme with the given label.
     *
     * @param label the label
     * @return the theme or {@code null}
     */
    public static Theme fromLabel(final String label) {
        if (DefinitionParser.isBlankValue(label)) {
            return null;
        }
        // Matching ignores case, so "base" and "BASE" both return BASE. A blank or unknown label
        // yields null rather than an exception.
        for (int i = 0; i < Theme.ALL.length; i++) {
            if (Theme.ALL[i].label.equalsIgnoreCase(label)) {
                return Theme.ALL[i];
            }
        }
        return null;
    }

    /**
     * All themes.
     */
    public static final Theme[] ALL = Theme.values();
    /**
     * The label of the theme displayed to the user.
     */
    public final String label;

    /**
     * Creates a theme.
     *
     * @param label       the label of the theme displayed to the user
     */
    private Theme(final String label) {
        // The label is both the lookup key for fromLabel and the key passed to translation, so
        // changing it changes both.
        this.label = label;
    }

    @Override
    public final String toString() {
        // The text follows the locale current at call time, so the same theme can print
        // differently after a locale switch.
        final AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.translate(this.label, locale);
    }
}
