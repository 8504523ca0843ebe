/*
 * Fixed set of named colors, each with a lowercase key for parsing, a translation key for display
 * and a packed ARGB value. parseColor resolves a key case-insensitively and otherwise falls back
 * to ColorUtils.parseArgbHex. toString shows the label translated for the current locale.
 */
package app.color;

import app.error.ConfigError;
import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum NamedColor {
    BLANK(0, "blank", "Blank[i18n]: Blank"),
    WHITE(-1, "white", "ColorWhite[i18n]: White"),
    SILVER(-4144960, "silver", "ColorSilver[i18n]: Silver"),
    GRAY(-8355712, "gray", "ColorGray[i18n]: Gray"),
    BLACK(-16777216, "black", "ColorBlack[i18n]: Black"),
    RED(-65536, "red", "ColorRed[i18n]: Red"),
    MAROON(-8388608, "maroon", "ColorMaroon[i18n]: Maroon"),
    YELLOW(-256, "yellow", "ColorYellow[i18n]: Yellow"),
    OLIVE(-8355840, "olive", "ColorOlive[i18n]: Olive"),
    LIME(-16711936, "lime", "ColorLime[i18n]: Lime"),
    GREEN(-16744448, "green", "ColorGreen[i18n]: Green"),
    AQUA(-16711681, "aqua", "ColorAqua[i18n]: Aqua"),
    TEAL(-16744320, "teal", "ColorTeal[i18n]: Teal"),
    BLUE(-16776961, "blue", "ColorBlue[i18n]: Blue"),
    NAVY(-16777088, "navy", "ColorNavy[i18n]: Navy"),
    FUCHSIA(-65281, "fuchsia", "ColorFuchsia[i18n]: Fuchsia"),
    PURPLE(-8388480, "purple", "ColorPurple[i18n]: Purple"),
    PINK(-16181, "pink", "ColorPink[i18n]: Pink"),
    ORANGE(-23296, "orange", "ColorOrange[i18n]: Orange"),
    BROWN(-6927616, "brown", "ColorBrown[i18n]: Brown"),
    GOLD(-10496, "gold", "ColorGold[i18n]: Gold"),
    BRONZE(-3309774, "bronze", "ColorBronze[i18n]: Bronze");

    /**
     * values() builds a new array on every call, so this copy is kept for the scan in parseColor,
     * which runs in declaration order.
     */
    public static final NamedColor[] VALUES = values();
    /**
     * Separate from Enum.name(), which still returns the upper-case constant name; this field
     * holds the lowercase parse key.
     */
    public final String name;
    public final String label;
    public final int argb;

    private NamedColor(int argb, String name, String label) {
        this.name = name;
        this.label = label;
        this.argb = argb;
    }

    /**
     * The first key matching without regard to case wins, so "Gold" and "GOLD" both give GOLD's
     * value. Any input that matches no key goes to parseArgbHex, which decides what else is
     * accepted and may throw ConfigError.
     */
    public static int parseColor(String input) throws ConfigError {
        NamedColor match = null;

        for (int i = 0; i < VALUES.length; ++i) {
            if (VALUES[i].name.equalsIgnoreCase(input)) {
                match = VALUES[i];
                break;
            }
        }

        return match == null ? ColorUtils.parseArgbHex(input) : match.argb;
    }

    /**
     * Any exception from parseColor becomes -1. Callers therefore cannot tell a failed parse from
     * an input whose value is -1, such as "white".
     */
    public static int tryParse(String input) {
        int result;
        try {
            result = parseColor(input);
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    public final String toString() {
        // The locale is read on each call, so the same constant can print different text after the
        // locale changes.
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.translate(this.label, locale);
    }

    public final int getArgb() {
        return argb;
    }
}
