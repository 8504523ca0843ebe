package app.frames;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Predefined marker colors.
 */
public enum MarkerColor {
    /** Red. */
    MOD_RED(0xFFEE0000, "red[i18n]: red"),

    /** Orange. */
    MOD_ORANGE(-28672, "orange[i18n]: orange"),
    /** Yellow. */
    MOD_YELLOW(0xFFEDFF00, "yellow[i18n]: yellow"),

    /** Pink. */
    MOD_PINK(-655105, "pink[i18n]: pink"),

    /**
     * The bare semicolon ends the constant list before the fields and constructor.
     */
    ;

    /**
     * The values of the enumeration.
     */
    public static final MarkerColor[] VALUES = values();

    /**
     * The color's label to show.
     */
    public final String label;

    /**
     * Modifier's color in <code>0xAARRGGBB</code> format.
     */
    public final int argb;

    /**
     * Constructor.
     *
     * @param argb For the new color.
     *
     * @param label The color's display label.
     */
    private MarkerColor(int argb, String label) {
        this.label = label;
        this.argb = argb;
    }

    /**
     * Gets the textual representation.
     *
     * @return The representation.
     */
    @Override
    public final String toString() {
        // The label is a translation key resolved on each call, so the text follows the current
        // locale.
        return ActiveBundle.current.translate(
            this.label, AppLocale.getCurrent()
        );
    }
}
