package app.board;

import app.collect.LongHashSet;

/**
 * The routes that the pathing keeps for units: keys holds the ids of the units that have a cached
 * route.
 */
public final class Routes {
    public final LongHashSet keys = new LongHashSet(32);
}
