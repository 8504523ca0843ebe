package util;

import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import controls.TextInput;

/**
 * The row helpers that panels put a value's field or label into, after the row's icon and
 * caption.
 */
public final class Widgets {

	private Widgets() {
	}

	/**
	 * The input field stretched over the rest of its row, centred vertically.
	 */
	public static AlignedWidget wrapField(TextInput field) {
		return GameBase.aligned(field, HorizontalFit.FILL_X, VerticalFit.MIDDLE);
	}

	/**
	 * The label at the left of the rest of its row, centred vertically.
	 */
	public static AlignedWidget wrapLabel(TextLabel label) {
		return GameBase.leftMiddle(label);
	}

	/**
	 * The text followed by one more sentence, separated by a space; a null or empty text gives the
	 * sentence alone.
	 */
	public static String join(String text, String sentence) {
		if (text == null || text.isEmpty()) {
			return sentence;
		}
		return sentence == null || sentence.isEmpty() ? text : text + " " + sentence;
	}
}
