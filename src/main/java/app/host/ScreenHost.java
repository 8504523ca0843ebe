package app.host;

/**
 * Holds the screen that a panel shows and that its listeners report to: an account screen's
 * holder, or the owner of a profile view.
 */
public class ScreenHost {
    public final Object screen;

    public ScreenHost(Object screen) {
        this.screen = screen;
    }
}
