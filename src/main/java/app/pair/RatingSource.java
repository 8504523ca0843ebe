/*
 * Level source backed by an ordered store of Category objects keyed by SmallInt. levelAt reads the
 * key at a position, levelCount returns the list size, and labelOf returns the untranslated label
 * stored under a key.
 */
package app.pair;

import app.collect.OrderedStore;
import app.ids.LevelSource;
import app.ids.SmallInt;

public final class RatingSource implements LevelSource {

    // Builds a default table holding the core category; the instance is not kept
    static {
        RatingSource ratingSource = new RatingSource();
        ratingSource.levels = new OrderedStore(0x8);
        Category category = Category.create(SmallInt.ZERO, "Core[i18n]: Core", Long.MAX_VALUE);
        ratingSource.levels.put(category.key, category);
    }

    public OrderedStore levels;

    public final SmallInt levelAt(int index) {
        return (SmallInt) levels.list.get(index);
    }

    public final int levelCount() {
        return levels.list.size;
    }

    public final String labelOf(SmallInt levelKey) {
        return ((Category) levels.order.get(levelKey)).label;
    }
}
