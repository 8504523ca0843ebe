package app.menu2;

import app.shortcuts.KeyCode;
import app.shortcuts.Shortcut;
import app.ui3.MultiListener;

/**
 * Key combination handed to a menu widget's dispatchEvent.
 */
public abstract class KeyStroke extends Shortcut {

    public KeyStroke(KeyCode key, boolean shift, boolean ctrl, boolean alt, String description) {
        super(key, shift, ctrl, alt, description);
    }

    /**
     * True when the stroke's key is down on the input and its shift, ctrl and alt flags equal the
     * input's modifier state. A null stroke matches nothing.
     */
    public static boolean matches(Shortcut stroke, MultiListener input) {
        if (stroke == null || stroke.key == null) {
            return false;
        }
        return input.isKeyDown(stroke.key)
                && stroke.shift == input.isShiftDown()
                && stroke.ctrl == input.isCtrlDown()
                && stroke.alt == input.isAltDown();
    }
}
