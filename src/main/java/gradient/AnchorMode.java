package gradient;

/**
 * Defines how the anchor points are positioned on target layout.
 */
public enum AnchorMode {
    /**
     * Anchor points are expressed as a fraction of the layout width and height, starting at the layout position.
     */
    RELATIVE,

    /**
     * Anchor points are expressed as offsets relative to {@code layoutX} and {@code layoutY}.
     */
    RELATIVE_OFFSET,

    /**
     * Anchor points are expressed as raw coordinates, not offset by the layout position.
     */
    ABSOLUTE
}
