package lobby;

import app.asset.Holder;
import app.menu2.ListMenu;

/**
 * The dialog that lists game templates: the template selected and the dialog it shows in.
 */
public final class TemplatePage {
	/** The selected entry, wrapped; its value is null while nothing is selected. */
	public final Holder selection = new Holder();
	public final ListMenu dialog;

	public TemplatePage(ListMenu dialog) {
		this.dialog = dialog;
	}
}
