package app.ui12;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The list of choices that a page offers, one row each, as the page that shows it fills them.
 */
public final class ChoiceListView extends ViewBase {
	public static final ViewType TYPE = new ViewType(2);

	public final LinearLayout content;

	public ChoiceListView(IconLinkResolver resolver) {
		super(resolver);
		this.content = GameBase.verticalBox(8);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}
