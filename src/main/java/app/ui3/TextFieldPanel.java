/*
 * A view whose target is the view menu field, which the constructor does not set, so getTarget
 * returns null until view is assigned.
 */
package app.ui3;

import app.ui8.ListMenu;
import icons.ViewBase;
import widget.Element;

public final class TextFieldPanel extends ViewBase {
	public ListMenu view;
	public static final ComponentFactory CACHE = new ComponentFactory(6);

	public TextFieldPanel(final Object value) {
		super(value);
	}

	@Override
	public Element getTarget() {
		return view;
	}
}
