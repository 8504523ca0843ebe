package text;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import widget.Element;

/**
 * A row of a label and the toggle button that it names; button is the toggle, kept so that its
 * state can be refreshed.
 */
public final class ToggleRow extends LinearLayout {
	public final Element button;

	public ToggleRow(CharSequence label, Element button) {
		super(Orientation.HORIZONTAL);
		this.button = button;
		addChild(new TextLabel(label), true);
		addChild(button, false);
	}
}
