package app.pair;

import app.collect.OrderedStore;

/**
 * The rating categories of a ranking system in their order; each entry is a Category.
 */
public final class CategoryTable {

    public final OrderedStore entries = new OrderedStore();
}
