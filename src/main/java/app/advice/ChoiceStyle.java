package app.advice;

/**
 * The style of a choice menu (a list menu whose label shows the chosen entry), as the skin makes
 * it.
 */
public class ChoiceStyle extends ListStyle {

	public ChoiceStyle(final PopupMenuStyle skin) {
		super(skin);
	}
}
