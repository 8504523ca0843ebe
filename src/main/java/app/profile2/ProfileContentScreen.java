package app.profile2;

import icons.ColumnView;

/**
 * The content page of a profile: what the user shared, one row each, as the page that shows it
 * fills them.
 */
public final class ProfileContentScreen extends ColumnView {

	public ProfileContentScreen(Object resolver) {
		super(resolver, 8);
	}
}
