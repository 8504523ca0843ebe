package app.combat;

/**
 * Values of one kind laid out in rows of size entries: a map layer (data is a byte array indexed
 * y * size + x) or the cells of a way (one row, read in order with at).
 */
public final class Table {

    /** The values: an array whose element type the owner knows. */
    public final Object data;
    /** The number of entries in a row. */
    public final int size;

    public Table(Object data, int size) {
        this.data = data;
        this.size = size;
    }

    /** The entry at index, for a table of objects. */
    public final Object at(int index) {
        return ((Object[]) this.data)[index];
    }
}
