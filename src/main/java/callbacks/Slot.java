package callbacks;

/**
 * The slot that an overlay screen is shown in: it holds the screen, the kind of the overlay, and
 * the value that the screen's action leaves for whoever closes the overlay.
 */
public final class Slot extends core.Slot {
    /** The screen shown in the overlay. */
    public final Object screen;
    public final int kind;

    public Slot(Object screen, int kind) {
        super(null);
        this.screen = screen;
        this.kind = kind;
    }
}
