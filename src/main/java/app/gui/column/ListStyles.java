package app.gui.column;

import app.render.SpacerRenderer;
import app.skin.AbstractStyleParser;

/**
 * Styles for lists, made from a skin; the skin is passed twice, as for the factories in Strings.
 */
public final class ListStyles {

	private ListStyles() {
	}

	/**
	 * The spacing model of a list laid out as a column.
	 */
	public static SpacerRenderer create(AbstractStyleParser skin, AbstractStyleParser owner) {
		return Strings.spacerRenderer(skin, owner);
	}
}
