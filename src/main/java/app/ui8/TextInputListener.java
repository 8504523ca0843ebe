/*
 * Callbacks a text input consults: one for each typed character with its caret position, one for
 * each key event.
 */
package app.ui8;

import app.shortcuts.KeyCode;
import app.ui3.MultiListener;

public interface TextInputListener {
    boolean acceptChar(CharSequence format, char c, int caret);
    boolean handleKey(CharSequence format, int keyValue, MultiListener input, KeyCode event, boolean pressed);
}
