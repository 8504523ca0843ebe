/*
 * Lists the three product kinds, each with a one-letter code and a label key that toString
 * translates into the current locale.
 */
package app.inventory;

import locale.AppLocale;
import app.text.Translator;

public enum ProductType {

    CONSUMABLE('C', "Consumable[i18n]: Consumable"),
    CONSUMABLE_NOT('P', "Possessable[i18n]: Possessable"),
    MEMBERSHIP('M', "Membership[i18n]: Membership");
    
    public final char code;
    public final String label;
    public static final TypedSerializer CODEC = new TypedSerializer(12);
    public static final ProductType[] VALUES;
    
    static {
        // VALUES caches values() once, so index lookups such as BalanceKey.getType don't copy the
        // array on each call.
        VALUES = values();
    }
    
    private ProductType(char code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public final String toString() {
        AppLocale current = AppLocale.current();
        return Translator.INSTANCE.translate(this.label, current);
    }
}
