package app.editor2;

import app.editor7.MapValidatedBundle;
import app.layout2.Orientation;
import app.widgets.LayoutGroup;

/**
 * The bar of an {@link EditListDialog} that the dialog builds its list into, top to bottom, for
 * missions (kind 0), alliances (kind 1) and factions (kind 2); the triggers use a tile-button bar
 * instead.
 */
public final class ListToolbar extends LayoutGroup {

	public final int kind;

	/** The dialog the bar belongs to. */
	public final EditListDialog owner;

	/** The edited bundle whose entries the list shows. */
	public final MapValidatedBundle bundle;

	public ListToolbar(EditListDialog owner, MapValidatedBundle bundle, int kind) {
		super(Orientation.VERTICAL);
		this.kind = kind;
		this.owner = owner;
		this.bundle = bundle;
	}
}
