package app.present;

/**
 * Reference to the presenter that a screen shows in a popup of its own, such as the colour picker
 * of a board screen.
 */
public final class PresenterRef {
	public final Object presenter;

	public PresenterRef(Object presenter) {
		this.presenter = presenter;
	}
}
