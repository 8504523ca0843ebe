package app.profile2;

import app.asset.Holder;
import app.daemon.ComponentProvider;

/**
 * The friends list of the social pages (ActionListener kinds 3 and 4): the context its profiles
 * open in, and the list whose controller holds the selected friend's listener.
 */
public final class FriendsView {
	public ComponentProvider context;
	public final Holder list = new Holder();
}
