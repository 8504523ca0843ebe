/*
 * Describes a product listed in the inventory: display text, price, SKU, entitlement and timing,
 * identified by its BalanceKey. Equality and hash use only the key, and id returns that key, so
 * Inventory.getItem finds an item by key through findById. toString translates displayName into
 * the current locale, and getPict and setPict hold the picture.
 */
package app.inventory;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.Value;
import app.ids.SmallInt;
import locale.AppLocale;
import app.film.PictBase;
import app.film.PictHolder;
import app.format.Ratio;
import app.text.Translator;
import app.time.DateTime;

public final class InventoryItem2 implements SlotFactory, PictHolder {

    public static final TypedSerializer CODEC = new TypedSerializer(10);
    public static final BalanceKey DEFAULT_KEY = BalanceKey.create(ProductType.CONSUMABLE, 1444680480000L);

    public String displayName;
    public PictBase listener;
    public String name;
    public int quantity;
    public Ratio price;
    public SmallInt type;
    public String tag;
    public String description;

    public UserId owner;
    public final BalanceKey key;
    public String sku;

    /** What the item grants when it is bought: its SKU under the product type of its key. */
    public app.purchase.Entitlement entitlement;

    public DateTime expiry;
    public DateTime limit;

    public InventoryItem2(BalanceKey key) {
        this.key = key;
    }

    @Override
    public final PictBase getPict() {
        return this.listener;
    }

    @Override
    public final boolean equals(Object o) {
        BalanceKey other;
        if (o == null || !(o instanceof InventoryItem2)) {
            return false;
        } else {
            other = ((InventoryItem2) o).key;
            // Two items with null keys are equal to each other, and a null key hashes to 0,
            // keeping equals and hashCode consistent.
            if (key == null) {
                return other == null;
            } else {
                return key.equals(other);
            }
        }
    }

    @Override
    public final int hashCode() {
        if (key == null) {
            return 0;
        }
        return key.hashCode();
    }

    @Override
    public final Value id() {
        return key;
    }

    @Override
    public final void setPict(PictBase pict) {
        this.listener = pict;
    }

    /**
     * Translates displayName on each call, so the text follows the current locale.
     */
    @Override
    public final String toString() {
        AppLocale current = AppLocale.current();
        String text = displayName;
        return Translator.INSTANCE.translate(text, current);
    }
}
