package app.display;

/**
 * The window settings that a screen-mode list edits: it holds the screen mode whose entry the list
 * selects.
 */
public final class WindowBounds {
    public final Object screenMode;

    public WindowBounds(Object screenMode) {
        this.screenMode = screenMode;
    }
}
