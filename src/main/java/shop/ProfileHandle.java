package shop;

/**
 * Hands a profile panel to the controller of the screen that shows it.
 */
public final class ProfileHandle {
	public final ProfilePanel panel;

	public ProfileHandle(ProfilePanel panel) {
		this.panel = panel;
	}
}
