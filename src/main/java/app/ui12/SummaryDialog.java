package app.ui12;

import app.menu2.PopupWidget;

/**
 * The dialog a game task runs under, summing up its result; cancelling the task finishes it.
 */
public final class SummaryDialog extends PopupWidget {

	public SummaryDialog(String title) {
		super(title);
	}

	/**
	 * Finishes the dialog: it is closed, and its container drops it on the next update.
	 */
	public static void finish(SummaryDialog dialog) {
		dialog.close();
	}
}
