package app.advice;

import app.geometry.Insets;
import app.geometry2.Size;
import app.skin.AbstractStyleParser;

/**
 * The layout of a list or editor label that can show an extra strip of text (a hint or a
 * warning) above its items; while blinking is on, the strip's text is shown and hidden in turns.
 */
public class BlinkingLabel extends LabelLayout {

	/** Time in ms that the text stays shown, and then hidden, while blinking. */
	public static final long BLINK_MILLIS = 500L;

	/** Insets around the strip's text. */
	public Insets extendStyle = Insets.of(4, 4, 2, 2);
	/** Fill colour (ARGB) of the strip. */
	public int extendFill = 0xC0000000;
	/** The text of the strip, or null for none. */
	public CharSequence extendText = null;
	public boolean blinking = false;
	public boolean visible = true;
	/** The size the label is laid out at. */
	public Size currentSize = null;
	/** The font of the entries and the renderer of the strip's text: the menu's option font. */
	public final BlinkingLabelStyle style;

	public BlinkingLabel(AbstractStyleParser parser) {
		super((PopupMenuStyle) parser.getFactory(JobModus.POPUP_MENU));
		this.style = new BlinkingLabelStyle(this.font);
	}

	public final boolean isVisible() {
		return visible && extendText != null;
	}

	/** The strip's text at the time (ms): empty in the hidden half of each blink. */
	public final CharSequence blinkText(long time) {
		CharSequence text = extendText != null ? extendText : "";
		if (blinking && (time / BLINK_MILLIS) % 2 == 1) {
			return "";
		}
		return text;
	}
}
