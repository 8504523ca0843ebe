/*
 * Builds the live games popup: a LiveGamesPanel is kept in holder, and its list element, sized 440
 * by 360, becomes the popup window's content under a translated title; getTarget reaches that same
 * list through the holder.
 */
package app.ui12;

import actions.GameAction;
import app.icons.ScreenHolder;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Popup with the games being played live; holder holds its live games panel, whose list the
 * opener fills.
 */
public final class LiveGamesScreen extends ViewBase {
	public static final ViewType SPEC = new ViewType(34);
	public final ScreenHolder holder;
	public final PopupWidget window;
	public GameAction listener;

	public LiveGamesScreen(IconLinkResolver resolver) {
		super(resolver);
		LiveGamesPanel panel = new LiveGamesPanel(resolver);
		this.holder = new ScreenHolder(panel);
		this.window = new PopupWidget(GameBase.translate("LiveGames[i18n]: Live Games"));
		this.window.setContentView(GameBase.sized(panel.getTarget(), 440, 360));
	}

	@Override
	public final Element getTarget() {
		// The cast holds only while holder.screen is still the LiveGamesPanel made in the
		// constructor; another screen type there would throw ClassCastException.
		return ((LiveGamesPanel) this.holder.screen).getTarget();
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		// x and y go unused; placeCentered alone decides where the window sits.
		widget.placeCentered(this.window);
	}
}
