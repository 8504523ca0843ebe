package app.menu2;

/**
 * Enum to represent the state of a menu item.
 */
public enum ItemState {
    /**
     * The menu item is in its normal state.
     */
    NORM,

    /**
     * The pointer is over the menu item.
     */
    ROLL,

    /**
     * The menu item is being pressed.
     */
    PUSH,

    /**
     * The menu item has a submenu open.
     */
    OPEN;
}
