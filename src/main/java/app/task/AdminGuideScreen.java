/*
 * Shows an "Admin Guide" popup whose content is a MainPanel built over the ServerInfoScreen
 * fetched from the given resolver; drawTo centers that popup on the widget it is given.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class AdminGuideScreen extends ViewBase {

	/**
	 * Key that Icons.DEFAULT.getIcon uses to fetch this screen, as MenuAction action 0 does.
	 */
	public static final ComponentFactory SCREEN_KEY = new ComponentFactory(15);

	public final PopupWidget window;

	public AdminGuideScreen(IconLinkResolver iconResolver) {
		super(iconResolver);
		MainPanel bg = new MainPanel(
			(ServerInfoScreen) iconResolver.getIcon(ServerInfoScreen.SCREEN_KEY), 5);

		window = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).windowStyle(), null,
			null, null);

		window.label = "Admin Guide";
		window.setContentView(GameBase.sizedBox(490, Integer.MAX_VALUE, 10, bg));
	}

	/**
	 * The two coordinate arguments are ignored, so callers' positions have no effect; placement
	 * comes only from placeCentered.
	 */
	@Override
	public void drawTo(Widget arg1, int arg2, int arg3) {
		arg1.placeCentered(window);
	}
}
