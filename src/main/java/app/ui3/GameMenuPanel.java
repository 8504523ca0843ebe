package app.ui3;

import app.menu2.PopupWidget;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The menu of a game, shown through a 46 by 46 delegate that hands its state on to the menu.
 */
public final class GameMenuPanel extends ViewBase {
	public final ListMenu content;
	public final DelegatingView delegate;

	public GameMenuPanel(IconLinkResolver resolver, ListMenu content) {
		super(resolver);
		this.content = content;
		// Kind 1 makes the delegate forward state changes to the menu.
		this.delegate = new DelegatingView(this, content, 1);
	}

	@Override
	public Element getTarget() {
		return delegate;
	}

	/** Shown on its own, the menu sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(delegate);
		widget.placeCentered(popup);
	}
}
