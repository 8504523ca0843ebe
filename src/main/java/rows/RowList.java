package rows;

import app.model4.LinearLayout;
import app.layout2.Orientation;
import widget.Element;

/**
 * The rows of a details panel, one below the other; owner is the panel that the rows belong to.
 */
public final class RowList extends LinearLayout {
	public final Object owner;
	public final int kind;

	public RowList(Object owner, int kind) {
		super(Orientation.VERTICAL);
		this.owner = owner;
		this.kind = kind;
	}

	/**
	 * Adds a row below the others; with fill set, the row takes the height that is left over.
	 */
	public final void addRow(Element row, boolean fill) {
		addChild(row, fill);
	}

	/**
	 * Adds the last row, which takes the height that is left over.
	 */
	public final void addLastRow(Element row) {
		addChild(row, true);
	}
}
