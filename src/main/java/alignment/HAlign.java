package alignment;

/**
 * Horizontal side that a part keeps to inside its panel.
 */
public enum HAlign {
    LEFT,
    CENTER,
    RIGHT
}
