package app.ui2;

import icons.ViewBase;

/**
 * Holds a view together with a free extra slot.
 */
public final class WidgetHolder extends BaseView {

	public Object extra;
	
	public WidgetHolder(final ViewBase view) {
		super(view);
	}
	
	public ChatPanel asWidget() {
		// Throws ClassCastException unless the wrapped view is a ChatPanel.
		return (ChatPanel) this.view;
	}
}
