package controls;

/**
 * The state of a toolbar button that an icon is kept for: normal, rolled over and pushed. As
 * with ButtonState, any index built from the ordinals depends on this order.
 */
public enum JobMode {
    NORM, ROLL, PUSH
}
