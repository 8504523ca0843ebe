package menus;

/**
 * A dialog shown as a popup that the handler of its buttons closes once it has acted on the
 * choice, whichever button was pressed.
 */
public interface PopupPanel {

	/** Takes the popup off the screen; its container drops it on the next update. */
	void close();
}
