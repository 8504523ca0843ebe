/*
 * A view holding a toolbar's menu bar, translator view, menu factory and dialog; drawing it places
 * the dialog centred on the canvas.
 */
package menus;

import app.callback4.CallbackHandler;
import app.menu2.ListMenu;
import menu.MenuBar;
import app.review.PresenterFactory;
import app.stats.view.TranslatorView;
import icons.ViewBase;
import widget.Widget;

public final class ToolbarPanel extends ViewBase {
	public static final PresenterFactory key;

	public MenuBar toolbarModel;
	public TranslatorView panel;
	public CallbackHandler menuFactory;
	/** The auto-translator dialog opened from this toolbar. */
	public ListMenu dialog;

	@Override
	public final void drawTo (Widget canvas, int x, int y) {
		// The x and y offsets are not used; the dialog is always centred on the canvas.
		canvas.placeCentered(this.dialog);
	}

	public ToolbarPanel (Object source) {
		super(source);
	}

	static {
		// Shared factory created once when the class loads.
		key = new PresenterFactory(6);
	}
}
