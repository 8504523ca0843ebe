package app.popup;

import app.menu2.InfoWindow;
import app.ui.social.PanelHolder;

/**
 * What a screen shown in a window runs when it is done: it takes the window off the screen. As
 * the holder of the screen's dialog, the window is that dialog: a refresh lays it out anew, a
 * dismiss takes it off.
 */
public final class WindowCallback extends PanelHolder implements Runnable {
	public final InfoWindow window;

	public WindowCallback(InfoWindow window) {
		super(new Dialog() {
			@Override
			public void refresh() {
				window.requestLayout();
			}

			@Override
			public void dismiss() {
				window.deactivate2();
			}
		});
		this.window = window;
	}

	@Override
	public void run() {
		window.deactivate2();
	}
}
