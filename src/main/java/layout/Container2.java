package layout;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import handles.Handle;
import widget.Element;

/**
 * A vertical container that an editor model exposes as its target handle; its children stack
 * from the top.
 */
public class Container2 extends LinearLayout implements Handle {

	/**
	 * An empty container with room for the given number of children.
	 */
	public Container2(int capacity) {
		super(Orientation.VERTICAL, capacity);
	}

	/**
	 * Appends a child; with fill true it takes a share of the height left by the other children.
	 */
	public final void add(Element child, boolean fill) {
		addChild(child, fill);
	}
}
