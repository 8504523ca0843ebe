package app.gui;

import app.crash.Diagnostics;
import app.gui.column.Strings;
import widget.AbstractContainer;
import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import cli.spinner.EffectText;
import cli.spinner.PulseEffect;
import widget.Element;

/**
 * The shared user interface state (the theme that styles new widgets and the desktop that holds
 * the open windows) and the small layout helpers that screens build their rows with.
 */
public final class Gui {

	/**
	 * The skin that new widgets take their styles from.
	 */
	public static AbstractStyleParser theme;

	/**
	 * The desktop that holds the open windows and dialogs.
	 */
	public static AbstractContainer desktop;

	private Gui() {
	}

	/**
	 * Makes the skin the one that widgets are styled with, under every name that its readers use;
	 * a theme also becomes the current theme.
	 */
	public static void setSkin(AbstractStyleParser skin) {
		Diagnostics.currentGame = skin;
		core.Globals.skin = skin;
		theme = skin;
		app.core.Platform.currentGame = skin;
		app.core.App.skin = skin;
		app.setup.Markers.PIPE_LEFT = skin.getTextFont();
		if (skin instanceof app.theme.Theme) {
			app.runtime.Platform.theme = skin;
			app.style.StyleRegistry.current = skin;
		}
	}

	private static AbstractStyleParser skin() {
		return theme != null ? theme : (AbstractStyleParser) Diagnostics.currentGame;
	}

	public static String translate(String key) {
		return Strings.translate(key);
	}

	/**
	 * Translates the pattern and fills its {0}, {1}, ... placeholders with the arguments.
	 */
	public static String translateFormat(String key, Object... args) {
		return Strings.formatTranslated(key, args);
	}

	/**
	 * A column with room for the given number of children.
	 */
	public static LinearLayout verticalBox(int capacity) {
		return new LinearLayout(Orientation.VERTICAL, capacity);
	}

	/**
	 * An empty gap of the given height between the rows of a column.
	 */
	public static FixedSizeView verticalSpacer(int height) {
		return new FixedSizeView(skin().createPlantHandler(), 0, height);
	}

	/**
	 * An empty cell of no size, as a placeholder in a row.
	 */
	public static FixedSizeView emptySpacer() {
		return new FixedSizeView(skin().createPlantHandler(), 0, 0);
	}

	/**
	 * The element, no wider than the given width.
	 */
	public static ClampedWidget withWidth(int width, Element element) {
		return new ClampedWidget(skin().createClampedWidgetStyle(), element, width, Integer.MAX_VALUE);
	}

	/**
	 * The element drawn with the given ARGB color, as 0x80FFFFFF for half-transparent text.
	 */
	public static AlphaBox colored(int color, Element element) {
		return new AlphaBox(skin().createAlphaModel(), element, color);
	}

	/**
	 * The element at the left, centred vertically.
	 */
	public static AlignedWidget leftMiddle(Element element) {
		return new AlignedWidget(element, HorizontalFit.LEFT, VerticalFit.MIDDLE);
	}

	/**
	 * Text that pulses towards the given color, as for a changed count.
	 */
	public static EffectText coloredText(int color, String text) {
		EffectText effectText = new EffectText(new PulseEffect(color, 1000));
		effectText.setText(text);
		return effectText;
	}
}
