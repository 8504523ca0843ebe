package app.ui2;

import icons.ForwardingView;
import icons.ViewBase;

/**
 * Slot element that shows a view, as BasicPanel does, together with a free extra slot.
 */
public final class WidgetHolder extends ForwardingView {

	public Object extra;
	
	public WidgetHolder(final ViewBase view) {
		super(view);
	}
	
	public ChatPanel asWidget() {
		// Throws ClassCastException unless the wrapped view is a ChatPanel.
		return (ChatPanel) this.target;
	}
}
