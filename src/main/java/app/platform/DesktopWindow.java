package app.platform;

import app.pixel.DisplayController;

/**
 * The window of the game on a desktop build (core.Globals.context.window there): frame is the
 * display that the window shows the game on, refreshed when what it shows has changed, such as
 * after a purchase.
 */
public final class DesktopWindow {
	public final DisplayController frame;

	public DesktopWindow(DisplayController frame) {
		this.frame = frame;
	}
}
