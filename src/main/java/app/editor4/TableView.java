package app.editor4;

import app.holder.ExtendedMarker;
import app.ui8.TabContainer;

/**
 * The table of an editor's rows: a list in which several rows may be selected at once, so that an
 * action (such as removing them) works on all the selected rows.
 */
public final class TableView extends TabContainer {

	public TableView(final ExtendedMarker marker, final int style) {
		super(marker, style);
		this.multiSelect = true;
	}
}
