package app.profile;

import app.daemon.ComponentProvider;
import app.profile2.Dispatcher;

/**
 * A page of a user's profile: the session it shows the profile from, and the dispatcher of its
 * actions, whose owner is the page's view.
 */
public class ProfilePage {
	public final ComponentProvider context;
	public final Dispatcher dispatcher;

	public ProfilePage(ComponentProvider context, Dispatcher dispatcher) {
		this.context = context;
		this.dispatcher = dispatcher;
	}
}
