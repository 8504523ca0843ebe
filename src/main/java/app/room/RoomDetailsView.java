package app.room;

import app.icons.ViewHandle;
import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * The body of a room's details dialog: a column that shows the room; details holds the form that
 * shows it, whose value is the list row that the dialog was opened from.
 */
public final class RoomDetailsView extends LinearLayout {
	public final ViewHandle details = new ViewHandle();

	public RoomDetailsView() {
		super(Orientation.VERTICAL);
	}
}
