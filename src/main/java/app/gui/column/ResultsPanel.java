package app.gui.column;

/**
 * The column of results that a screen shows once its search or load has finished (the avatar
 * maker's features, say); on a wide screen the policy may roll rows into a second column.
 */
public class ResultsPanel extends ColumnLayout {

	public ResultsPanel(int capacity, ChromaOp policy) {
		super(capacity, policy);
	}
}
