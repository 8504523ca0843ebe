package app.layout;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * A row of elements side by side, in the order they are added, each at its own width.
 */
public class RowBox extends LinearLayout {

	public RowBox() {
		super(Orientation.HORIZONTAL);
	}

	/**
	 * Appends the element at the end of the row.
	 */
	public final void add(Element element) {
		addChild(element, false);
	}
}
