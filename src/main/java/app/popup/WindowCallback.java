package app.popup;

import app.menu2.InfoWindow;

/**
 * What a screen shown in a window runs when it is done: it takes the window off the screen.
 */
public final class WindowCallback implements Runnable {
	public final InfoWindow window;

	public WindowCallback(InfoWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.deactivate2();
	}
}
