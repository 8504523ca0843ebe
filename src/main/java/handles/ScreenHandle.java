package handles;

/**
 * Keeps the screen that a page has open through it: current is that screen, or null while none is
 * open.
 */
public final class ScreenHandle {
    /** The open screen; null while none is open. */
    public Object current;
}
