package app.feeds;

import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The feed of a clan's social page: a column of its entries, for the session that provider holds.
 */
public final class SocialFeed extends ViewBase {

	/** The session the feed is shown for; set by the screen that shows it. */
	public ComponentProvider provider;

	public final LinearLayout content = GameBase.verticalBox(4);

	public SocialFeed(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	/** Shown on its own, the feed sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}
