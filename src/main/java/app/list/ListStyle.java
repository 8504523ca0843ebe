package app.list;

import app.advice.BlinkingLabel;
import app.skin.AbstractStyleParser;

/**
 * The look of a check list: the label of a list menu, built from the popup menu style of the skin.
 */
public class ListStyle extends BlinkingLabel {

	public ListStyle(AbstractStyleParser skin) {
		super(skin);
	}
}
