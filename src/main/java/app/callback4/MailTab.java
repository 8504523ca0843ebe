package app.callback4;

import app.review.PresenterFactory;
import app.ui8.NumericLabel;
import icons.ViewBase;
import widget.Element;

/**
 * Tab view whose target element is its numeric label.
 */
public final class MailTab extends ViewBase {
	public static final PresenterFactory FACTORY = new PresenterFactory(4);

	public NumericLabel model;
	/** The popup that the tab's details open in; the screen that shows the tab pins it. */
	public app.menu2.PopupPanel panel;

	@Override
	public final Element getTarget () {
		return this.model;
	}

	public MailTab (Object source) {
		super(source);
	}
}
