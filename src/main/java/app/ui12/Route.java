package app.ui12;

/**
 * A path found on the map: cells holds the map cells from the start to the destination, in order.
 */
public final class Route {

    public final Object cells;

    public Route(Object cells) {
        this.cells = cells;
    }
}
