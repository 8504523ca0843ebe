package app.advice;

/**
 * The style of a list menu, as the skin makes it for list menus.
 */
public class ListMenuStyle extends ListStyle {

	public ListMenuStyle(final PopupMenuStyle skin) {
		super(skin);
	}
}
