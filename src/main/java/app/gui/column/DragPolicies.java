package app.gui.column;

/**
 * The shared drag policies.
 */
public final class DragPolicies {
    /** Reorders freely within the container, keeping each component's natural size. */
    public static final DragPolicy DEFAULT = new DragPolicy(false, true);

    private DragPolicies() {
    }
}
