/*
 * Screen holding a popup labelled "Pending Maps", styled with the current game's popup style.
 * drawTo places the popup at the given x and y instead of centring it. The constructor leaves
 * callbackHandler and content null. Its FACTORY is ItemFactory kind 8, which yields
 * ModuleFactory(6).
 */
package app.bundles.ui;

import app.awards.ScreenController;
import app.crash.Diagnostics;
import app.editor6.TaskCallbackHandler;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class PendingMapsScreen extends ViewBase {

	public static final ItemFactory FACTORY = new ItemFactory(8);

	public final PopupWidget panel;
	public TaskCallbackHandler callbackHandler;
	/** The controller of the pending-maps list that the screen shows; set when the screen opens. */
	public ScreenController content;

	public PendingMapsScreen(IconLinkResolver icons) {
		super(icons);
		// Throws NullPointerException for a null resolver, after super has received it.
		icons.getClass();
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		ButtonPanelView panelLayout = game.getPopupStyle();
		panel = new PopupWidget(panelLayout, null, null, null);
		panel.label = GameBase.translate("PendingMaps[i18n]: Pending Maps");
	}

	@Override
	public final void drawTo(Widget layer, int x, int y) {
		// LegendScreen and DownloadInfoScreen centre their popups, but this panel goes at the
		// coordinates passed in.
		layer.placeChild(panel, x, y);
	}
}
