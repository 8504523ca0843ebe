package app.gui.column;

/**
 * Decides whether a row of a column layout is shown, for example only on wide screens.
 */
public interface ColumnCallback {

	boolean isRowVisible(ColumnLayout layout);
}
