package app.icons;

/**
 * Holds the screen of an editor or dialog so that its callbacks can reach the screen later; the
 * holder stays the same while the screen it holds is built or shown.
 */
public final class ScreenHolder {
	public final Object screen;

	public ScreenHolder(Object screen) {
		this.screen = screen;
	}
}
