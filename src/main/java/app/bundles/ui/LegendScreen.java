/*
 * Popup "Legend" screen listing map icons. The constructor fetches the GameOptionsScreen and
 * CounterScreen instances from the resolver. It builds a column from a "Map Icons" title, a spacer
 * and a MapInfoView, insets that column, and wraps it in a TouchScroller. The scroller, sized 340
 * by 200, becomes the popup's content. drawTo centres the popup on the given layer.
 */
package app.bundles.ui;

import app.crash.Diagnostics;
import app.editor6.ControlFactory;
import app.editor6.MapInfoView;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui3.CounterScreen;
import app.ui13.GameBase;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class LegendScreen extends ViewBase {

	public static final ControlFactory FACTORY = new ControlFactory(28);

	public final PopupWidget legend;

	public LegendScreen(IconLinkResolver icons) {
		super(icons);
		// The resolver must return a GameOptionsScreen for GameOptionsScreen.FACTORY, because the
		// cast throws ClassCastException otherwise. The same holds for CounterScreen below.
		GameOptionsScreen actions = (GameOptionsScreen) icons.getIcon(GameOptionsScreen.FACTORY);
		MapInfoView mapInfo = new MapInfoView(actions, 13);
		TextWidget titleLabel = new TextWidget(
			(CounterScreen) icons.getIcon(CounterScreen.FACTORY),
			GameBase.translate("MapIcons[i18n]: Map Icons")
		);
		// Array order sets the display order: title first, then a spacer of 3, then the icon info.
		Element[] legendContents = {
			titleLabel,
			GameBase.spacer(3),
			mapInfo
		};
		GameSettingsMenu settingsMenu =
			new GameSettingsMenu(
				"...",
				legendContents,
				1
			);
		// Both the popup style here and the scroll style below are read from the current game,
		// cast to AbstractStyleParser.
		ButtonPanelView buttonPanelView = ((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle();
		legend = new PopupWidget(buttonPanelView, null, null, null);
		legend.label = GameBase.translate("Legend[i18n]: Legend");
		AbstractStyleParser component = (AbstractStyleParser) Diagnostics.currentGame;
		// The menu gets insets of 5, 5, 0 and 5 before it goes into the scroller, so the padding
		// sits inside the scrolled content.
		TouchScroller scroller = new TouchScroller(
			Strings.scrollStyle(component, component),
			(Element) GameBase.inset(
				settingsMenu,
				5, 5,
				0, 5
			)
		);
		scroller.flagValue = true;
		// The fixed 340 by 200 size is given to the scroller, not to the menu inside it.
		legend.setContentView(GameBase.withSize(scroller, 340, 200));
	}

	@Override
	public final void drawTo(Widget layer, int x, int y) {
		layer.placeCentered(legend);
	}
}
