package app.pair;

import app.collect.CompactList;

/**
 * A store of pairs that a handle delegates to; the handle creates the list of entries.
 */
public final class PairStore {

    public CompactList entries;
}
