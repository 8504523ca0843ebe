package app.advice;

/**
 * The style of a list field (a list menu that shows one choice), as the skin makes it.
 */
public class ListFieldStyle extends ListStyle {

	public ListFieldStyle(final PopupMenuStyle skin) {
		super(skin);
	}
}
