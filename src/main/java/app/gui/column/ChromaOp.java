package app.gui.column;

/**
 * Decides whether a {@link ColumnLayout} rolls (scrolls) its children; asked on every update.
 */
public interface ChromaOp {

	/**
	 * @return true when the layout's children are to roll.
	 */
	boolean shouldRoll(ColumnLayout layout);
}
