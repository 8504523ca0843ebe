/*
 * Declares a single invoke method that takes no arguments and returns nothing.
 */
package app.ui2;

public interface Callback {
	void invoke();
}
