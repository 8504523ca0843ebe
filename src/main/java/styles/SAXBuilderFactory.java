package styles;

import app.advice.ListRenderer;
import app.advice.PopupMenuStyle;

/**
 * Renders the rows of a list; the skin makes one for each list control.
 */
public class SAXBuilderFactory extends ListRenderer {

	public SAXBuilderFactory(final PopupMenuStyle skin) {
		super(skin);
	}
}
