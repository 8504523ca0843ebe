package app.gui.column;

import app.buttons.RowStyle;
import app.render.SpacerRenderer;
import app.skin.AbstractStyleParser;
import app.theme.Theme;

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

	/**
	 * The style of a row of a menu made from its theme; a row style holds nothing of its own, so
	 * every row gets a fresh one.
	 */
	public static RowStyle rowStyle(Theme skin, Theme owner) {
		return new RowStyle();
	}
}
