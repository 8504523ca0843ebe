package app.ui;

import app.gameui.GameSettingsMenu;
import app.menu2.SwipeBase;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.FixedSizeView;
import app.model4.OverlayLayout;
import app.popup.Popup;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.Icons;
import widget.Element;

/**
 * Short forms of the UI helpers that game code calls from outside the widget packages: the popups
 * shown over the screen, and translated text and labels.
 */
public final class Ui {
	/** The popups that are open over the screen. */
	public static final Popups POPUPS = new Popups();

	/** Makes the screens that pages are built on from their specs. */
	public static final IconLinkResolver resolver = Icons.DEFAULT;

	private Ui() {
	}

	/** The text for a "Key[i18n]: Default" literal in the current locale. */
	public static String translate(String key) {
		return GameBase.translate(key);
	}

	/** Translates the pattern and puts each argument at its {0}, {1}, ... placeholder. */
	public static String formatTranslated(String pattern, Object... args) {
		return GameBase.formatTranslated(pattern, args);
	}

	/** A label that shows the text. */
	public static TextLabel label(CharSequence text) {
		return GameBase.textLabel(text);
	}

	/** An empty gap of the given width, between widgets of a row. */
	public static FixedSizeView horizontalSpacer(int width) {
		return GameBase.horizontalSpacer(width);
	}

	/** An empty gap of the given height, between widgets of a column. */
	public static FixedSizeView verticalSpacer(int height) {
		return GameBase.verticalSpacer(height);
	}

	/** The child drawn in the given ARGB colour, such as 0x80FFFFFF for half-transparent white. */
	public static AlphaBox tinted(int color, Element child) {
		return GameBase.withTint(color, child);
	}

	/** The child, such as an image, placed at the trailing (right) end of its cell. */
	public static AlignedWidget imageTrailing(Element child) {
		return GameBase.alignRight(child);
	}

	/** The child, such as a tinted mark after an icon, placed at the trailing (right) end of its cell. */
	public static AlignedWidget trailing(Element child) {
		return GameBase.alignRight(child);
	}

	/**
	 * An empty spacer that asks for all the width it is given; inside withWidth it makes an indent
	 * of exactly that width, as the rows of a details panel line up behind a 28 wide indent.
	 */
	public static FixedSizeView spacer() {
		return GameBase.spacer(Integer.MAX_VALUE, 0);
	}

	/** The child, measured no wider than width. */
	public static ClampedWidget withWidth(int width, Element child) {
		return GameBase.withWidth(width, child);
	}

	/**
	 * The value of a "Name: value" row at the start of its cell, never narrower than width (the
	 * width of the value's text when the row is built).
	 */
	public static OverlayLayout withValue(int width, Element value) {
		return GameBase.overlay(GameBase.horizontalSpacer(width), GameBase.leftMiddle(value));
	}

	/** The value of a "Name: value" row, such as a coin amount, at the start of its cell. */
	public static AlignedWidget valueCell(Element value) {
		return GameBase.leftMiddle(value);
	}

	/**
	 * A column of the children, such as a title with its text beneath it; the pattern tells which
	 * of them fill the remaining height ('-').
	 */
	public static GameSettingsMenu box(String pattern, Element... children) {
		return GameBase.column(pattern, children);
	}

	/** A link at the start of its cell, so that only the link's text takes clicks. */
	public static AlignedWidget linkCell(Element link) {
		return GameBase.leftMiddle(link);
	}

	/**
	 * Puts a popup's panel centred on the screen, and takes it off again when it is closed.
	 */
	public static final class Popups {
		/** Shows the popup's panel centred on the screen. */
		public void open(Popup popup) {
			popup.closed = false;
			GameBase.screen.placeCentered((SwipeBase) popup.panel);
		}

		/** Takes the popup's panel off the screen; the screen drops it on its next update. */
		public void close(Popup popup) {
			popup.closed = true;
			((SwipeBase) popup.panel).idle = true;
		}
	}
}
