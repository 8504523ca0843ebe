package app.common;

/**
 * Told that the selected cell of a table moved to the given row and column.
 */
public interface ColumnListener {

    void onChange(int row, int column);
}
