/*
 * Screen built around the MenuScreen the resolver returns. It wraps a MainPanel with
 * SelectionMode.NONE in a DelayedHoverPane styled by the current game, then insets it by 0, 0, 4
 * and 4. getTarget hands out that inset wrapper. Its FACTORY is ItemFactory kind 0, which yields
 * ModuleFactory(3).
 */
package app.bundles.ui;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.model4.InsetWidget;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui8.DelayedHoverPane;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MapPreviewScreen extends ViewBase {

	public static final ItemFactory FACTORY = new ItemFactory(0);

	public final MainPanel panel;
	public final InsetWidget insets;
	public final DelayedHoverPane hoverPane;

	public MapPreviewScreen(IconLinkResolver icons) {
		super(icons);
		// The resolver must return a MenuScreen for MenuScreen.FACTORY, because the cast throws
		// ClassCastException otherwise.
		MenuScreen menuIcon = (MenuScreen) icons.getIcon(MenuScreen.FACTORY);
		panel = new MainPanel(menuIcon, SelectionMode.NONE, null);
		AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
		hoverPane = new DelayedHoverPane(Strings.hoverPaneStyle(game, game), panel, null);
		insets =
			GameBase.inset(
				hoverPane,
				0, 0,
				4, 4
			);
	}

	@Override
	public final Element getTarget() {
		return insets;
	}
}
