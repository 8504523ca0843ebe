package app.action;

import gui.BusyPopup;

/**
 * The popup that shows that a job runs, titled with what is being done; whoever started the job
 * calls finish when it is over, and the popup goes.
 */
public class BusyIndicator extends BusyPopup {

	public BusyIndicator(String title) {
		super(title);
	}

	/** The job is over: the indicator leaves the screen. */
	public void finish() {
		dismiss();
	}
}
