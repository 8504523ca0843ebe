/*
 * Records an item that a user holds under a balance key. The item is active either until an expiry
 * time or, without one, while its remaining count is positive. Its id is an ItemKey of source and
 * key.
 */
package app.inventory;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.Value;
import app.pixel.ObjectSerializer;
import app.time.DateTime;

public final class InventoryItem implements SlotFactory {
    public static final ObjectSerializer typeInfo = new ObjectSerializer(27);

    public final UserId source;

    public final BalanceKey key;

    // when set, the item is active until this time
    public DateTime expiry;

    // used when expiry is null: > 0 means active
    public long remaining;

    public InventoryItem(UserId source, BalanceKey key) {
        this.source = source;
        this.key = key;
    }

    /**
     * An expiry, when set, decides alone: a positive remaining count does not keep an expired item
     * active.
     */
    public final boolean isActive() {
        if (expiry != null)
            return expiry.millis > DateTime.currentMillis();

        return remaining > 0;
    }

    // to-string

    @Override
    public final String toString() {
        if (expiry != null)
            return expiry.format("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}");

        // Without an expiry, the text is just the count, for example "3".
        return String.valueOf(remaining);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InventoryItem) {
            InventoryItem i = (InventoryItem) obj;
            // Items match only if both lack an expiry or both have equal ones. The hash uses only
            // source and key, which equal items share.
            return source.equals(i.source) && key.equals(i.key) && remaining == i.remaining && (expiry == null && i.expiry == null || expiry != null && expiry.isEqual(i.expiry));
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return source.hashCode() ^ key.hashCode();
    }

    @Override
    public final Value id() {
        return new ItemKey(source, key);
    }
}
