/*
 * Declares a single update method with no arguments and no result.
 */
package app.ui2;

public interface Updatable {

	public void update();
}
