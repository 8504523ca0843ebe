package app.profile;

/**
 * A view of a user's profile inside the screen host it is shown in; its listener is told when a
 * profile and its details are paired up.
 */
public class ProfileView {
	/** The screen host the view sits in. */
	public final Object parent;
	/** Told of each profile shown; null for none. */
	public Object listener;

	public ProfileView(Object parent) {
		this.parent = parent;
	}
}
