/*
 * Static helpers that fold a small calculation, a menu item or a log line into one call: integer
 * scaling, adding a counted item to a ListMenu, building strings in a caller-supplied
 * StringBuilder, and passing formatted text with arguments to a VectorPath.
 */
package app.showcase;

import app.model4.AlphaBox;
import app.model5.Model;
import app.pixel.Canvas;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.widget.ValueHolder;
import galvorio.VectorPath;

public abstract class MessageUtil {

	/**
	 * Divides before multiplying by factor, so truncation happens early: value 7, step 3, divisor
	 * 2 gives 21 / 2 = 10, then factor 4 and offset 1 give 41; divisor 0 throws
	 * ArithmeticException.
	 */
	public static int compute(int value, int step, int divisor, int factor, int offset) {
		return offset + factor * (value * step / divisor);
	}

	public static int notifyAndSum(int count, String label, ListMenu menu, Canvas first, Canvas second, int x, int y) {
		menu.addItem(count + label, first, second);
		return x + y;
	}

	public static AlphaBox createHandler(int count, String text) {
		return GameBase.createAlphaBox(count, new ValueHolder(text));
	}

	/**
	 * Appends to the caller's builder without clearing it, so any earlier contents appear in the
	 * returned string as well.
	 */
	public static String concatFour(StringBuilder builder, Model first, String second, Model third, String fourth) {
		builder.append(first);
		builder.append(second);
		builder.append(third);
		builder.append(fourth);
		return builder.toString();
	}

	public static void appendEscaped(String text, String suffix, StringBuilder builder) {
		builder.append(GameBase.translate(text));
		builder.append(suffix);
	}

	public static void logFormatted(StringBuilder builder, int value, String text, VectorPath target, Object[] args) {
		builder.append(value);
		builder.append(text);
		target.addFormatted(builder.toString(), args);
	}

	public static void logFormattedWith(StringBuilder builder, Model model, String text, VectorPath target, Object[] args) {
		builder.append(model);
		builder.append(text);
		target.addFormatted(builder.toString(), args);
	}

	public static void logConcat(Model model, String text, VectorPath target, Object[] args) {
		target.addFormatted(model + text, args);
	}
}
