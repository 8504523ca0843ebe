/*
 * Screen with page key 12 whose drawTo centres the content menu in the target widget; this class
 * assigns none of the loader, handler, actions or content fields, so drawTo uses whatever content
 * holds at the time of the call.
 */
package app.profile2;

import app.daemon.ComponentProvider;
import app.ui11.EmailSearchSaver;
import app.menu2.ListMenu;
import icons.ViewBase;
import widget.Widget;

public final class SimpleScreen extends ViewBase {
	public static final PageKey KEY = new PageKey(12);
	public ComponentProvider loader;
	public ActionListener handler;
	public EmailSearchSaver actions;
	public ListMenu content;

	@Override
	public final void drawTo(Widget target, int width, int height) {
		target.placeCentered(this.content);
	}

	public SimpleScreen(Object owner) {
		super(owner);
	}
}
