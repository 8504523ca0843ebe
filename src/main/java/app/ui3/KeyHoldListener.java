/*
 * Callback contract for a key hold, passing key and state as integers.
 */
package app.ui3;

public interface KeyHoldListener {
    public void onKeyHold(int key, int state);
}
