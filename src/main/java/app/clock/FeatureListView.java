package app.clock;

import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The list of the running features (the timed avatar features) of a user: one cell a feature in
 * listBox, each with a separator below it, made through factory and added as the clocks come in.
 */
public final class FeatureListView extends ViewBase {

	/** Makes the cells of the list. */
	public final IconLinkResolver factory;

	/** Session that the list acts for; set by whoever opens it. */
	public ComponentProvider session;

	/** The cells, one a feature. */
	public final LinearLayout listBox;

	public FeatureListView(IconLinkResolver factory) {
		super(factory);
		this.factory = factory;
		this.listBox = GameBase.verticalBox(8);
	}

	@Override
	public final Element getTarget() {
		return this.listBox;
	}

	/** Shown on its own, the list sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget(GameBase.translate("Features[i18n]: Features"));
		popup.setContentView(this.listBox);
		target.placeCentered(popup);
	}
}
