package app.advice;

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

}
