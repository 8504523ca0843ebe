package helpers;

import app.gui.column.Strings;
import app.advice.LabelLayout2;
import app.model4.AlignedWidget;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import widget.Element;

/**
 * Text helpers of the detail views.
 */
public final class Helpers {

	private Helpers() {
	}

	/** The translated label followed by the suffix, as {@link Strings#labelText}. */
	public static String labelText(String key, String suffix, StringBuilder builder) {
		return Strings.labelText(key, suffix, builder);
	}

	/** The element at the left of its cell, centred vertically, as {@link Strings#labelCell}. */
	public static AlignedWidget wrap(Element element, Element owner) {
		return Strings.labelCell(element, owner);
	}

	/** The separator line drawn between blocks of a details view, as {@link Strings#separatorStyle}. */
	public static LabelLayout2 separatorSkin(AbstractStyleParser skin, AbstractStyleParser owner) {
		return Strings.separatorStyle(skin, owner);
	}

	/** An icon centred in its cell, as {@link Strings#icon}. */
	public static AlignedWidget iconView(Canvas canvas) {
		return Strings.icon(canvas);
	}
}
