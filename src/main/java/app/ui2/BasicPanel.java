package app.ui2;

import icons.ForwardingView;
import icons.ViewBase;

/**
 * Slot element that shows a view: every call goes to the view's target.
 */
public final class BasicPanel extends ForwardingView {
	public BasicPanel(ViewBase view) {
		super(view);
	}
}
