/*
 * Receives typed characters and key presses or releases from a keyboard.
 */
package app.input;

import app.shortcuts.KeyCode;

public interface KeyListener {

    void onChar(char chr);

    void onKey(KeyCode key, boolean down);

}
