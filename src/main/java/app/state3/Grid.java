package app.state3;

/**
 * One power grid of the map: the pieces that are tied together by poles carrying the same item.
 * Pieces are on the same grid when the map hands back the same Grid for them.
 */
public final class Grid {
}
