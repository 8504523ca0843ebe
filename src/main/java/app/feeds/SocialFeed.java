package app.feeds;

import app.daemon.ComponentProvider;
import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The feed of a clan's social page: a column of its entries, for the session that provider holds.
 */
public final class SocialFeed extends ColumnView {

	/** The session the feed is shown for; set by the screen that shows it. */
	public ComponentProvider provider;

	public SocialFeed(IconLinkResolver resolver) {
		super(resolver, 4);
	}
}
