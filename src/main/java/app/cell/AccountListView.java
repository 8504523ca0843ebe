package app.cell;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A list of accounts: one portrait cell a player in listBox, each with a separator below it,
 * made through factory and added as the players come in.
 */
public final class AccountListView extends ViewBase {

	/** Makes the cells of the list. */
	public final IconLinkResolver factory;

	/** The cells, one a player. */
	public final LinearLayout listBox;

	public AccountListView(IconLinkResolver factory) {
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
		PopupWidget popup = new PopupWidget(GameBase.translate("Players[i18n]: Players"));
		popup.setContentView(this.listBox);
		target.placeCentered(popup);
	}
}
