/*
 * Label widget built from an ElementSpec through TextWidgetBase, with its own type key.
 */
package app.advice;

import app.holder.LayoutMarker;
import app.ui12.MultiCallback;

public final class LabelWidget extends TextWidgetBase implements LayoutMarker {
	public static final MultiCallback TYPE_KEY = new MultiCallback(26);

	public LabelWidget(ElementSpec instruction) {
		super(instruction);
	}
}
