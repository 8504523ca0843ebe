package app.profile2;

import app.asset.Holder;
import app.menu2.PopupPanel;
import icons.ViewBase;

/**
 * A profile popup: the page it shows, whose callback hears the user actions, and the window that
 * closes it.
 */
public final class ProfilePanel extends ViewBase {
	public final Holder pages = new Holder();
	public PopupPanel window;

	public ProfilePanel(Object source) {
		super(source);
	}
}
