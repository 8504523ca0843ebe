package engine;

import app.menu2.PopupWidget;
import app.ui8.ListMenu;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The option panel in which the engine version of a game is chosen: menu lists the known
 * releases of the catalog, one item each, in the catalog's order.
 */
public final class EngineVersionPanel extends ViewBase {
	public static final app.keys.PanelKey KEY = new app.keys.PanelKey(0);

	/** The release catalog that the menu lists. */
	public app.version.Variants releases;
	public ListMenu menu;

	public EngineVersionPanel(Object resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return menu;
	}

	/** Shown on its own, the menu sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(menu);
		widget.placeCentered(popup);
	}
}
