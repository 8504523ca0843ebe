package app.profile2;

import app.ui12.ListPanel;

/**
 * The detail list of the social page: the rows of the relations or members shown there, filled
 * by the controller it is handed to.
 */
public final class DetailScreen extends ListPanel {
	public static final PageKey KEY = new PageKey(32);

	public DetailScreen(Object resolver) {
		super(resolver);
	}
}
