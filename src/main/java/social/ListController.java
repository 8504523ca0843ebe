package social;

import widget.Element;

/**
 * Controls the list that a social screen shows; the list is redrawn when its entries change.
 */
public final class ListController {
	public final Element list;

	public ListController(Element list) {
		this.list = list;
	}
}
