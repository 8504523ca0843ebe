package app.combat;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * The pieces that a query of the map's spatial index found, in the order the index gave them.
 */
public final class QueryResult {

    public final ObjectList items;

    public QueryResult(int capacity) {
        this.items = new ObjectList(capacity, true);
    }

    public final Piece pieceAt(int index) {
        return (Piece) this.items.get(index);
    }
}
