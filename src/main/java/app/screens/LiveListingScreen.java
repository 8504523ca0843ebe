/*
 * Builds a popup titled with a translated label, holding a 450 by 600 dialog over this screen's
 * layout and a button panel from the current game, and centers that popup on the surface at each
 * draw.
 */
package app.screens;

import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.model4.AlignedWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class LiveListingScreen extends ViewBase {

	public static final ComponentFactory viewPool = new ComponentFactory(10);
	public final PopupWidget listView;
	public final AlignedWidget layout = GameBase.createLayout();
	
	public LiveListingScreen(final IconLinkResolver target) {
		super(target);
		
		// Makes a null target throw here, before any widget is built.
		target.getClass();
		final ButtonPanelView panel = ((AbstractStyleParser)Diagnostics.currentGame).createButtonPanel();
		listView = new PopupWidget(panel, null, null, null);
		
		listView.label = (GameBase.translate("LIVEListing[i18n]: LIVE Listing"));
		
		listView.setContentView(GameBase.createDialog(450, 600, 10, layout));
		return;
	}
	
	
	@Override
	public final void drawTo(final Widget surface, final int x, final int y) {
		
		// The x and y arguments play no part; the popup is always centered on the surface.
		surface.placeCentered(listView);
		return;
	}
}
