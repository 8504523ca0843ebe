package app.ui12;

import app.menu2.SwipeBase;

/**
 * Picks a room from a popup; the popup is hidden once a room is chosen, and the host's owner is
 * told of it.
 */
public final class RoomPicker {
	public final SwipeBase popup;
	public final social.DialogHolder host;

	public RoomPicker(SwipeBase popup, social.DialogHolder host) {
		this.popup = popup;
		this.host = host;
	}
}
