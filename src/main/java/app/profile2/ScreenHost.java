package app.profile2;

/** Holds the member list screen that a slot shows and that its listeners report to. */
public final class ScreenHost {
	public final Screen screen;

	public ScreenHost(Screen screen) {
		this.screen = screen;
	}
}
