package app.gui.column;

/**
 * The policy of a {@link ColumnLayout}: whether its rolled children go to a second column.
 */
public interface ChromaOp {

	/**
	 * Asked when the layout is built and on every update; the layout relays its children when
	 * the answer changes.
	 */
	boolean shouldRoll(ColumnLayout layout);
}
