package alignment;

/**
 * Vertical side that a part keeps to inside its panel.
 */
public enum VAlign {
    TOP,
    MIDDLE,
    BOTTOM
}
