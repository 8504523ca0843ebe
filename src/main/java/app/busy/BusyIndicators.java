package app.busy;

import app.action.BusyIndicator;
import app.ui13.GameBase;

/**
 * Puts busy indicators on the screen: the popup titled with what is being done, centred on the
 * current screen, until whoever started the job finishes it.
 */
public final class BusyIndicators {

	private BusyIndicators() {
	}

	/**
	 * Shows a busy indicator with the given text, centred on the screen. The caller finishes it
	 * when the job is over; the indicator has no cancel control, so cancelable asks for nothing
	 * more here.
	 */
	public static BusyIndicator show(String text, boolean cancelable) {
		BusyIndicator busy = new BusyIndicator(text);
		GameBase.screen.placeCentered(busy);
		return busy;
	}
}
