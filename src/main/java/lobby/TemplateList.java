package lobby;

import app.model4.LinearLayout;

/**
 * The list of game templates shown in the template dialog.
 */
public final class TemplateList {
	/** The rows, one element each. */
	public final LinearLayout list;

	public TemplateList(LinearLayout list) {
		this.list = list;
	}
}
