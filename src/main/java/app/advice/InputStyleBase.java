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

}
