package app.ui.social;

/**
 * Holds the dialog that a panel keeps open over a page, so that the page's actions can bring it
 * up to date or close it before they go elsewhere.
 */
public class PanelHolder {
	public final Dialog dialog;

	public PanelHolder(Dialog dialog) {
		this.dialog = dialog;
	}

	/** A dialog that a panel holds open. */
	public interface Dialog {
		/** Shows the dialog's data anew, after it changed. */
		void refresh();

		/** Closes the dialog. */
		void dismiss();
	}
}
