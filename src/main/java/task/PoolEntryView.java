package task;

import app.model4.AlignedWidget;

/**
 * Shows one pool of a list of pool templates in its pool item; listener gets the clicks on it.
 * kind tells the lists apart that make it.
 */
public final class PoolEntryView extends AlignedWidget {
    public final calendar.PoolItem item;
    public final int kind;
    public calendar.RowAction listener;
    public pools.PoolEntry entry;

    public PoolEntryView(calendar.PoolItem item, int kind) {
        super(item.getTarget());
        this.item = item;
        this.kind = kind;
    }

    /** The pool that this view shows. */
    public final void setEntry(pools.PoolEntry entry) {
        this.entry = entry;
    }
}
