package app.profile2;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The content page of a profile: what the user shared, one row each, as the page that shows it
 * fills them.
 */
public final class ProfileContentScreen extends ViewBase {

	public final LinearLayout content;

	public ProfileContentScreen(Object resolver) {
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
