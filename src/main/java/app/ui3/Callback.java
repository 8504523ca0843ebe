/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.ui3;

public interface Callback {

	void invoke();

}
