/*
 * Declares three constants, NORM, ROLL and DRAG, with no other state.
 */
package app.gui.column;

public enum ItemMode {

    NORM, ROLL, DRAG;

    static {
        values();
    }

    private ItemMode() {}
}
