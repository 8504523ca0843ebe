package info;

import app.collect.ObjectList;

/**
 * A card of an info panel that lists the entries of its model. refresh tells it whether there are
 * entries to show (otherwise it shows that there are none) and whether it must be laid out again.
 */
public final class InfoCard {
    /** The entries that the card lists. */
    public final ObjectList model = new ObjectList();
    /** Whether the card shows its entries. */
    public boolean showEntries;
    /** Whether the card is laid out again before it is drawn next. */
    public boolean layoutPending;

    public void refresh(boolean showEntries, boolean relayout) {
        this.showEntries = showEntries;
        // A refresh that does not ask for a layout leaves one that is still pending.
        this.layoutPending |= relayout;
    }
}
