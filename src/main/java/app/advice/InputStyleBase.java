package app.advice;

import app.font.Alignment;
import app.holder.HolderMarker;
import app.ui12.MultiCallback;

/**
 * Base style holder that forwards the given spec to TextWidgetBase.
 */
public final class InputStyleBase extends TextWidgetBase implements HolderMarker {

	public static final MultiCallback TYPE = new MultiCallback(26);

	public InputStyleBase(final ElementSpec baseStyle) {
		super(baseStyle);
	}

	/**
	 * Drops the cached hint layout, so that the next render lays out the host's current hint and
	 * size again.
	 */
	public final void refresh() {
		lastRaw = null;
		displayText = null;
		lastWidth = Integer.MIN_VALUE;
		lastHeight = Integer.MIN_VALUE;
	}

	/**
	 * Starts the renderer's tracking afresh: no pointer or enabled state seen yet, no caret, no
	 * text, so the first render takes the host's state and restarts the blink timer.
	 */
	public final void init() {
		mode = null;
		spellCheck = null;
		caretVisible = false;
		cursorPos = 0;
		textLength = 0;
		lastChangeTime = 0L;
		refresh();
	}

	/**
	 * Back to the spec's layout: natural alignment, and text measured over the host's width until
	 * the host says otherwise.
	 */
	public final void applyDefaults() {
		alignment = Alignment.NATURAL;
		isCentred = false;
		refresh();
	}

	/**
	 * Lays the text out over several lines: it is measured and wrapped over the host's width, from
	 * the top, rather than as one centred line (the text's vertical alignment is this alignment).
	 */
	public final void setMultiline() {
		isCentred = false;
		alignment = Alignment.NATURAL;
		refresh();
	}

}
