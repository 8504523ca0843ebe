package app.profile2;

import app.asset.Holder;
import app.menu2.PopupPanel;

/**
 * The clan invite popup of a friend's entry: the page it shows (whose callback is the clan's
 * purchase action) and the window that closes it.
 */
public final class InvitePanel {
	public final Holder pages = new Holder();
	public PopupPanel window;
}
