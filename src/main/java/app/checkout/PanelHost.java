package app.checkout;

import icons.ViewBase;

/**
 * Holds the screen that a panel of it was opened from, so that the panel's actions reach it.
 */
public final class PanelHost {
	public final ViewBase screen;

	public PanelHost(ViewBase screen) {
		this.screen = screen;
	}
}
