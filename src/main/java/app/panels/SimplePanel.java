package app.panels;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A plain panel: a column that its owner fills, shown centred in a popup.
 */
public final class SimplePanel extends ViewBase {

	/** The panel's content, top to bottom. */
	public final LinearLayout content = GameBase.verticalBox(4);

	public SimplePanel(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	/** The panel sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}
