package gui;

import app.gameui.GameSettingsMenu;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.ClampedWidget;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import widget.Element;

/**
 * The small pieces that dialogs are put together from: boxes, spacers, aligned and tinted cells,
 * rows, and translated text. Each one is the game's own widget of that kind.
 */
public final class Fragments {
	/** Tint of captions that are less important than the value beside them: half-transparent white. */
	public static final int MUTED_COLOR = 0x80FFFFFF;

	private Fragments() {
	}

	public static String translate(String key) {
		return GameBase.translate(key);
	}

	public static String translateFormat(String key, Object... args) {
		return GameBase.translateFormat(key, args);
	}

	public static LinearLayout verticalBox(int capacity) {
		return GameBase.verticalBox(capacity);
	}

	public static LinearLayout horizontalBox(int capacity) {
		return GameBase.horizontalBox(capacity);
	}

	public static FixedSizeView spacer(int size) {
		return GameBase.spacer(size);
	}

	public static AlignedWidget aligned(Element child) {
		return GameBase.aligned(child);
	}

	public static AlphaBox colored(int color, Element child) {
		return GameBase.coloredLabel(color, child);
	}

	public static AlphaBox muted(Element child) {
		return GameBase.coloredLabel(MUTED_COLOR, child);
	}

	public static ClampedWidget fixedWidth(int width, Element child) {
		return GameBase.fixedWidth(width, child);
	}

	public static InsetWidget padded(Element child, int left, int right, int top, int bottom) {
		return GameBase.padded(child, left, right, top, bottom);
	}

	/** A row laid out by the pattern, one character a child: '-' stretches, '.' keeps its size. */
	public static GameSettingsMenu row(String pattern, Element... children) {
		return GameBase.row(pattern, children);
	}
}
