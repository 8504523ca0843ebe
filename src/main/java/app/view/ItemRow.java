package app.view;

import icons.ViewBase;

/**
 * A row view that shows one item; rows are reused, so a row is cleared before it is put back.
 */
public abstract class ItemRow extends ViewBase {
    /**
     * The item the row shows; null while the row is unused.
     */
    public Object item;

    public ItemRow(Object source) {
        super(source);
    }

    /**
     * Empties the row's widgets so it shows nothing of its last item.
     */
    public abstract void clear();
}
