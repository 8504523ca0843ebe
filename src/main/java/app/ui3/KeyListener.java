/*
 * Callback contract receiving a key and its state as integers.
 */
package app.ui3;

public interface KeyListener {
    public void onKey(int key, int state);
}
