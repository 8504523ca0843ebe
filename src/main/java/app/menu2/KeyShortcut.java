package app.menu2;

import app.shortcuts.KeyCode;

/**
 * Key combination handed to a dialog's dispatchEvent; {@link KeyStroke#matches} tells whether it is
 * down on the input.
 */
public abstract class KeyShortcut extends KeyStroke {

    public KeyShortcut(KeyCode key, boolean shift, boolean ctrl, boolean alt, String description) {
        super(key, shift, ctrl, alt, description);
    }
}
