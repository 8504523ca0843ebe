package app.video;

import app.backend2.MonitorDisplay;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.pixel.DisplayController;

/**
 * The screen mode chosen in the display options: one of the full screen modes of a monitor, or,
 * where the list starts with a default entry, the window (mode index -1).
 */
public final class ScreenMode {

	/** The monitor whose modes are offered. */
	public final MonitorDisplay display;
	/** Whether the list of modes starts with an entry for the window. */
	public final boolean hasDefaultEntry;
	/** The chosen mode of the monitor; -1 is the window. */
	public int modeIndex = -1;

	public ScreenMode(MonitorDisplay display, boolean hasDefaultEntry) {
		this.display = display;
		this.hasDefaultEntry = hasDefaultEntry;
	}

	public final void setModeIndex(int modeIndex) {
		this.modeIndex = modeIndex;
	}

	/**
	 * Switches the display to the chosen mode: full screen in the monitor's mode, or back to the
	 * window. A mode that the display can't take is logged and the display stays as it is.
	 */
	public static void apply(ScreenMode mode) {
		DisplayController controller = ConfigReport.getApp().getRenderState();
		try {
			if (mode.modeIndex < 0) {
				controller.restoreWindow();
			} else {
				controller.enterFullscreen(mode.display.getMode(mode.modeIndex));
			}
		} catch (ConfigError e) {
			Diagnostics.logErrorException("Error changing the screen mode.", e);
		}
	}
}
