package layout;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

/**
 * The body of an admin screen: a column that shows either the screen's status view (while its
 * entries load) or its list view. Loaders swap the two with removeChild, hasChild and addChild.
 */
public class Pane extends LinearLayout {

	/**
	 * A vertical pane with room for the given number of children.
	 */
	public Pane(int capacity) {
		super(Orientation.VERTICAL, capacity);
	}

	/**
	 * A vertical pane with the default capacity of 32 children.
	 */
	public Pane() {
		super(Orientation.VERTICAL);
	}

	/**
	 * @return true when the given view is one of this pane's children.
	 */
	public final boolean hasChild(Element child) {
		return containsChild(child);
	}

	/**
	 * Removes every child, so the pane starts empty.
	 */
	public final void clear() {
		removeAllChildren();
	}
}
