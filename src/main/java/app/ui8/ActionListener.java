package app.ui8;

/**
 * Receives action notifications from the items of a dropdown list.
 */
public interface ActionListener {
	/**
	 * Gets press and release actions from list items.
	 */
	public void onPress  ();
	public void onRelease();  // called when a list item is double-clicked
}
