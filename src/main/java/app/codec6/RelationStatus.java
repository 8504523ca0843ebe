/*
 * Relation states between users. Each has a one-character symbol and a translation key; toString
 * translates the key at call time, so the text follows the current locale.
 */
package app.codec6;

import app.i18n.ActiveBundle;

import locale.AppLocale;

public enum RelationStatus {
    
    ADDED('+', "Added[i18n]: Added"),
    
    ADDED_MUTUAL('m', "AddedMutual[i18n]: Added/Mutual"),
    
    ADDED_FRIEND('f', "Friend[i18n]: Friend"),
    
    BLOCK('-', "Blocked[i18n]: Blocked");

    public static final TypeCodec CODEC = new TypeCodec(0);
    /**
     * values() builds a new array on each call, so it is cached once here; callers share this
     * array and must not modify it.
     */
    public static final RelationStatus[] VALUES = RelationStatus.values();
    
    /** Single-character code of this status. */
    public final char symbol;
    public final String label;
    
    private RelationStatus(char symbol, String label) {
        this.symbol = symbol;
        this.label  = label;
    }
    
    /** @return The translated {@link #label} for the current locale. */
    @Override
    public final String toString() { return ActiveBundle.INSTANCE.translate(label, AppLocale.getCurrent()); }
}
