package androidx.fragment.app;

import actor.Actor;
import app.advice.CaptionPainter;
import app.collect.ObjectSet;
import app.collect.TextBuilder;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.i18n.Localizer;
import app.ids.IntCode;
import app.io.FlowControlReader;
import icons.IconLinkResolver;
import app.model5.Model;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import app.ui8.TextLabel;
import galvorio.VectorPath;
import game.Scenario;
import locale.AppLocale;
import text.markup.MarkupFormatter;
import widget.Element;

/**
 * Stand-in for the shared code sequences that the app's shrinker moved out of their methods
 * into this class of the fragment library: each method is the one short sequence its callers
 * name, with the arguments in the order they are used.
 */
public final class e_2 {

	private e_2() {
	}

	/** a * b / c + d */
	public static float a(float a, float b, float c, float d) {
		return a * b / c + d;
	}

	/** a * b / c + d */
	public static int e(int a, int b, int c, int d) {
		return a * b / c + d;
	}

	/** Reads one model id into the set; returns the next index. */
	public static int f(FlowControlReader reader, Scenario scenario, ObjectSet set, int index, int step) {
		set.addIfAbsent(scenario.getModelById(IntCode.valueOf(reader.readInt())));
		return index + step;
	}

	/** The top at which the icon stands centred (divisor 2) in the given height, from offset. */
	public static int g(Canvas icon, int height, int divisor, int offset) {
		return (height - icon.getHeight()) / divisor + offset;
	}

	/** The caption painter that the style defines. */
	public static CaptionPainter h(AbstractStyleParser style, AbstractStyleParser owner) {
		CaptionPainter painter = new CaptionPainter(style);
		return painter;
	}

	/** The actor's icon in the bundle's icon set, at the given size. */
	public static Canvas i(MapValidatedBundle bundle, Actor actor, int width, int height) {
		return AbstractFontRenderer.image(width, height, actor.getIcon(bundle.getIconSet()));
	}

	/** A label in the given colour, left and middle, indented by the spacing. */
	public static Element j(TextLabel label, int color, int spacing) {
		return GameBase.indented(spacing, GameBase.leftMiddle(GameBase.colored(color, label)));
	}

	/** The translated text appended to the builder. */
	public static String k(String key, StringBuilder builder) {
		return builder.append(GameBase.translate(key)).toString();
	}

	/** A word in text colour on a filled block, padded on both sides by the given width. */
	public static String l(int width, StringBuilder word, int textColor, StringBuilder prefix, int fillColor) {
		prefix.append(MarkupFormatter.tint(textColor, word.toString()));
		prefix.append(AbstractFontRenderer.widthToChar(width));
		return MarkupFormatter.fill(fillColor, prefix.toString());
	}

	/** The text appended to the builder. */
	public static String n(String text, StringBuilder builder) {
		return builder.append(text).toString();
	}

	/** model + text + value + end */
	public static String p(StringBuilder builder, Model model, String text, int value, String end) {
		return builder.append(model).append(text).append(value).append(end).toString();
	}

	/** The text, localized by the bundle, appended to the builder. */
	public static String q(Localizer bundle, AppLocale locale, String text, StringBuilder builder) {
		return builder.append(bundle.translate(text, locale)).toString();
	}

	/** A builder holding the text. */
	public static StringBuilder r(String text) {
		StringBuilder builder = new StringBuilder();
		builder.append(text);
		return builder;
	}

	/** A builder holding both texts. */
	public static StringBuilder s(String text, String more) {
		StringBuilder builder = new StringBuilder();
		builder.append(text);
		builder.append(more);
		return builder;
	}

	/** Appends the four texts. */
	public static void t(TextBuilder builder, String a, String b, String c, String d) {
		builder.append(a);
		builder.append(b);
		builder.append(c);
		builder.append(d);
	}

	/** Appends the key's link and the separator. */
	public static void u(KeyCode key, boolean held, StringBuilder builder, String separator) {
		builder.append(IconLinkResolver.keyLink(key, held));
		builder.append(separator);
	}

	/** Adds the translated entry to the menu and selects the given index. */
	public static void w(String key, ListMenu menu, int index) {
		menu.addItem(GameBase.tr(key), null, null);
		menu.setSelectedIndex(index);
	}

	/** Adds model + text to the path's messages. */
	public static void y(StringBuilder builder, Model model, String text, VectorPath messages) {
		messages.addText(builder.append(model).append(text).toString());
	}

	/** d - a * b * c */
	public static float z(float a, float b, float c, float d) {
		return d - a * b * c;
	}
}
