package app.advice;

import app.graphics.Batch;
import app.ui8.DropdownPanel;
import widget.Widget;

/**
 * Draws over a panel of a cell: bound to the panel that it decorates, then asked to draw with
 * the panel's batch. The kind tells the decorations apart.
 */
public abstract class MapActions {

	public final CellState state;
	public final int kind;

	public MapActions(CellState state, int kind) {
		this.state = state;
		this.kind = kind;
	}

	/** Binds the decoration to the panel that it draws on. */
	public abstract void handleWidget(DropdownPanel owner);

	/** Draws the decoration. */
	public abstract void handleElement(Batch canvas);

	/** Binds the decoration to the node that it draws on. */
	public abstract void handleNode(Widget node);
}
