package app.ui2;

import icons.ViewBase;

/**
 * Holds a view together with a free extra slot.
 */
public final class WidgetHolder extends BaseView {

	public Object extra;
	/** The view that the holder holds. */
	public final ViewBase view;
	
	public WidgetHolder(final ViewBase view) {
		super(view);
		this.view = view;
	}
	
	public ChatPanel asWidget() {
		// Throws ClassCastException unless the wrapped view is a ChatPanel.
		return (ChatPanel) this.view;
	}
}
