package app.task;

import app.asset.Holder;
import app.menu2.ListMenu;

/**
 * A dialog page that lists entries to pick from: the entry selected and the dialog it shows in.
 */
public final class DialogPage {
	/** The selected entry, wrapped; its value is null while nothing is selected. */
	public final Holder selection = new Holder();
	public final ListMenu dialog;

	public DialogPage(ListMenu dialog) {
		this.dialog = dialog;
	}
}
