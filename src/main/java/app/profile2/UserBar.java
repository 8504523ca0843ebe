package app.profile2;

/**
 * A user's entry in a group's list; its owner is what shows the list (the group's panel, or the
 * task acting on the group).
 */
public final class UserBar {
	public final Object owner;

	public UserBar(Object owner) {
		this.owner = owner;
	}
}
