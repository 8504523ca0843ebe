package app.gui.column;

import app.model4.AlignedWidget;
import widget.Element;

/**
 * Holds one element as a cell of a box, filling the space that the box gives it.
 */
public final class WidgetHolder extends AlignedWidget {
	public WidgetHolder(Element content) {
		super(content);
	}
}
