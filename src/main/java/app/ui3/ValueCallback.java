/*
 * Receives a changed int; the colour-picker path passes picked colours through it.
 */
package app.ui3;

public interface ValueCallback {
	void onValueChanged(int value);
}
