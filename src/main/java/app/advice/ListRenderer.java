package app.advice;

/**
 * Renders a list menu (a dropdown of items) in a popup menu style of the skin: the renderer that
 * the skin makes for each list control.
 */
public class ListRenderer extends ListStyle {

	public ListRenderer(final PopupMenuStyle skin) {
		super(skin);
	}
}
