package app.gui.column;

/**
 * Decides whether a row of a column layout is shown, for example only on wide screens.
 */
public interface ColumnCallback extends ChromaOp {

	boolean isRowVisible(ColumnLayout layout);

	/** As a layout's policy, the rolled children get their second column when the row shows. */
	@Override
	default boolean shouldRoll(ColumnLayout layout) {
		return isRowVisible(layout);
	}
}
