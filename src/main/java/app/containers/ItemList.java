package app.containers;

import widget.Element;

/**
 * A container of menu items, laid out one after another.
 */
public interface ItemList extends Element {
    /**
     * Adds an item at the end; last is true for the final item of the list.
     */
    void addItem(Element item, boolean last);
}
