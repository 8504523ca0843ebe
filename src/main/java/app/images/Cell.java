package app.images;

import widget.Element;

/**
 * A cell of a panel's layout: the element that the cell holds and places.
 */
public final class Cell {
	public Element content;
}
