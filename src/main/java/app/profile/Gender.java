/*
 * Lists three genders, each with a one-letter code, a display symbol, an i18n label and a plain
 * key that toString returns; parse maps a user string back to a constant.
 */
package app.profile;

import app.collect.SerialCodec;

/**
 * Enumeration of genders.
 */
public enum Gender {

    M("M", '♂', "male[i18n]: male",     "male"),
    F("F", '♀', "female[i18n]: female", "female"),
    /**
     * The symbol for O is a plain space, not a sign.
     */
    O("O", ' ', "other[i18n]: other",   "other");

    // Global -----------------------------------------------------------------

    public static final SerialCodec codec = new SerialCodec(8);
    public static final Gender[] all = values();
    /**
     * Returns the first constant, in M, F, O order, whose code equals the input or whose label
     * starts with it; null, empty or unmatched input gives null. For example, "M" matches M's
     * code, while "fe" misses every code but matches F's label "female[i18n]: female".
     */
    public static Gender parse(String code) {
        if (code != null && !code.isEmpty()) for (int i = 0; i < all.length; i++)
            if  (all[i].code.equals(code) ||
                 all[i].label.startsWith(code)) return all[i];
        return null;
    }

    // Properties -------------------------------------------------------------

    public final char symbol;
    public final String code;
    public final String label;
    public final String key;

    // Constructors -----------------------------------------------------------

    private Gender(String code, char symbol, String label, String key) {
        this.code   = code;
        this.symbol = symbol;
        this.label  = label;
        this.key    = key;
    }

    // Instance ---------------------------------------------------------------

    @Override
    public final String toString() { return key; }

}
