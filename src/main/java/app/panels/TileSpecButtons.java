package app.panels;

import app.layout2.Orientation;
import app.widgets.LayoutGroup;

/**
 * The bar of a list dialog that the dialog builds its list into, top to bottom; owner is the
 * dialog, and the kind tells the owners apart.
 */
public final class TileSpecButtons extends LayoutGroup {

	public final int kind;

	/** The dialog the bar belongs to. */
	public final Object owner;

	public TileSpecButtons(Object owner, boolean unused, int kind) {
		super(Orientation.VERTICAL);
		this.kind = kind;
		this.owner = owner;
	}
}
