package app.ui8;

/**
 * Gets a generic change notice, such as a dropdown selection moving to a new index.
 */
public interface Callback {

	/** Process a generic notification about component behavior. */
	public void onChange ();

}
