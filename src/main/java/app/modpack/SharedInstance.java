/*
 * A fieldless class with one shared instance held in INSTANCE.
 */
package app.modpack;

public final class SharedInstance {

	public static final SharedInstance INSTANCE = new SharedInstance();

}
