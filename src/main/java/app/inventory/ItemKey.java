/*
 * Identifies an inventory item by the user it came from and its balance key, compared as that
 * pair; InventoryItem.id() builds it.
 */
package app.inventory;

import app.account.UserId;
import app.ids.ComparablePair;
import app.pixel.ObjectSerializer;
import util.compare.AbstractComparableWrapper;

public final class ItemKey extends AbstractComparableWrapper {
    public static final ObjectSerializer typeInfo = new ObjectSerializer(28);

    public ItemKey(UserId source, BalanceKey key) {
        super(new ComparablePair(source, key));
    }
}
