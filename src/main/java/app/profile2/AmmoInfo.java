package app.profile2;

import app.ui12.ListPanel;

/**
 * The candidates list of the social page: the rows of the users who asked to be added, filled by
 * the controller it is handed to; listener hands the screen's events back to that controller.
 */
public final class AmmoInfo extends ListPanel {
	public static final PageKey KEY = new PageKey(15);
	public ChildSlots listener;

	public AmmoInfo(Object resolver) {
		super(resolver);
	}
}
