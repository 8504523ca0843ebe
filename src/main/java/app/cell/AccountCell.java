package app.cell;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * One portrait cell of an AccountListView: a row that shows a player. The listener hears when
 * the cell is clicked.
 */
public final class AccountCell extends ViewBase {

	/** Key that a resolver builds an account cell for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new AccountCell(resolver);
		}
	}.getType();

	/** Told when the cell is clicked. */
	public CellClickListener listener;

	/** The player's text. */
	public final TextLabel label;

	public AccountCell(IconLinkResolver resolver) {
		super(resolver);
		this.label = new TextLabel();
	}

	@Override
	public final Element getTarget() {
		return this.label;
	}

	/** Shown on its own, the cell sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.label);
		target.placeCentered(popup);
	}
}
