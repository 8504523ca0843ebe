package view;

import app.collect.ObjectList;
import app.lists.ListRenderer;
import ui.widget.Widget;
import widget.EventSink;

/**
 * A row of labelled items, one of which is selected, drawn by its list renderer; a chat panel
 * shows its pages as such a row of tabs.
 */
public class ListWidget extends Widget {
    /**
     * The values of the items, in the order they are shown.
     */
    public final ObjectList items;
    /**
     * The label of each item, at the same index as its value.
     */
    public final ObjectList<CharSequence> labels;
    /**
     * -1 while no item is selected.
     */
    public int selectedIndex = -1;
    /**
     * Set while the widget is inactive and its items changed; the next activation lays it out.
     */
    public boolean pendingFlag;

    public ListWidget(ListRenderer renderer, int capacity) {
        super(renderer);
        this.items = new ObjectList(capacity, true);
        this.labels = new ObjectList<>(capacity, true);
    }

    /** The list renderer is given at construction, so the style source changes nothing here. */
    @Override
    public void attachTo(EventSink sink) {
    }

    public void addItem(Object value, CharSequence label) {
        this.items.add(value);
        this.labels.add(label);
        this.requestLayout();
    }

    public void clear() {
        this.items.clear();
        this.labels.clear();
        this.selectedIndex = -1;
        this.requestLayout();
    }

    /**
     * Selects the item at the index; an index outside the items selects none.
     */
    public void select(int index) {
        this.selectedIndex = index >= 0 && index < this.items.size ? index : -1;
    }

    public void onActivate() {
        if (this.pendingFlag) {
            this.pendingFlag = false;
            this.requestLayout();
        }
    }
}
