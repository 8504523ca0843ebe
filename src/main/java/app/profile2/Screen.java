package app.profile2;

/** A member list screen: controller is the list controller whose callback hears its selections. */
public final class Screen {
	public Object controller;

	public Screen(Object controller) {
		this.controller = controller;
	}
}
