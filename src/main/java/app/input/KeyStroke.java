/*
 * Holds one immutable knob press: the device, its kind, shift, the typed character and key, and
 * the press position. The constructor rejects inconsistent combinations: a character needs a key,
 * and only INPUT knobs may carry a character or key.
 */
package app.input;

import app.error2.ArenaException;
import app.shortcuts.KeyCode;

public final class KeyStroke {
    public final com.android.billingclient.api.d device;
    public final KnobKind type;
    public final boolean shift;
    public final char character;
    public final KeyCode keyCode;
    public final int pressX;
    public final int pressY;
    public final int flags;
    public final int count;

    public KeyStroke(com.android.billingclient.api.d device, char character, KeyCode keyCode, int pressX, int pressY) {
        // Shorthand for an unshifted INPUT knob with flags 2.
        this(device, KnobKind.INPUT, false, character, keyCode, pressX, pressY, 2);
    }

    public KeyStroke(com.android.billingclient.api.d device, KnobKind type, boolean shift, char character, KeyCode keyCode, int pressX, int pressY, int flags) {
        // A character of 0 means none, so INPUT with neither character nor key is accepted. A
        // SHIFT knob given 'a' throws.
        if (character != 0 && keyCode == null) {
            throw new ArenaException("If there is a char, a key needs to be assigned. Use Key.UNKNOWN for special characters.", 0);
        } else if (type != KnobKind.INPUT && (character != 0 || keyCode != null)) {
            throw new ArenaException("Non-INPUT type knobs cannot have a code or codeKey.", 0);
        } else {
            this.device = device;
            this.type = type;
            this.shift = shift;
            this.character = character;
            this.keyCode = keyCode;
            this.pressX = pressX;
            this.pressY = pressY;
            this.flags = flags;
            // count is always 2, whichever constructor is used.
            this.count = 2;
        }
    }
}
