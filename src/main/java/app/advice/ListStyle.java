package app.advice;

import app.skin.AbstractStyleParser;

/**
 * The layout of a list menu (a dropdown of items), built from a popup menu style of the skin.
 */
public class ListStyle extends LabelLayout {

	public ListStyle(final PopupMenuStyle skin) {
		super(skin);
	}

	/**
	 * Built from the skin's popup menu style, the way AbstractStyleParser.createLabelLayout builds
	 * a label layout.
	 */
	public ListStyle(final AbstractStyleParser parser) {
		super((PopupMenuStyle) parser.getFactory(JobModus.POPUP_MENU));
	}
}
