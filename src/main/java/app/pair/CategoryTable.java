package app.pair;

import app.collect.OrderedStore;

/**
 * The rating categories of a ranking system in their order; each entry is a Category.
 */
public final class CategoryTable {

    public final OrderedStore entries;

    /** A view of the given store of categories (a RatingSource's levels). */
    public CategoryTable(OrderedStore entries) {
        this.entries = entries;
    }
}
