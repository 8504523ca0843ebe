package app.payment;

import app.calendar.ComponentFactory;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import widget.Element;
import widget.Widget;
import icons.ViewBase;

/**
 * The summary of a product being bought, as the payment screen shows it: a header and a title
 * over a separator, a footer and a tinted message under it. The screen factory builds the
 * content and sets the labels; the payment screen fills in their text.
 */
public final class PurchaseView extends ViewBase {
	/** Resolves to the screen factory's kind 6, which builds this view. */
	public static final ComponentFactory TYPE = new ComponentFactory(3);

	public LinearLayout content;
	public TextLabel header;
	public TextLabel footer;
	public TextLabel titleLabel;
	public TextLabel messageLabel;

	public PurchaseView(Object resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return content;
	}

	/** Shown on its own, the summary sits centred in a plain popup. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(GameBase.createScrollable(480, 600, 10, content));
		widget.placeCentered(popup);
	}
}
