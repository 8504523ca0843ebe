package app.items;

import app.inventory.Product;
import java.util.Comparator;

/**
 * Orders the items of a list; kind 15 orders the products of the shop by their rank, lowest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 15:
                return Integer.compare(((Product) a).rank, ((Product) b).rank);
            default:
                throw new IllegalStateException("Comparator kind not implemented: " + kind);
        }
    }
}
