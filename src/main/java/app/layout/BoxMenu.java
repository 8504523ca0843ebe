package app.layout;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import widget.Element;

/**
 * A box of widgets that panels extend to draw, update or react around their children: a linear
 * layout whose axis is given by number as a GameSettingsMenu's mode gives it, 1 a column (top to
 * bottom) and any other a row (left to right).
 */
public class BoxMenu extends LinearLayout {

	public BoxMenu(int capacity, int axis) {
		super(axis == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL, Math.max(capacity, 1));
	}

	/**
	 * A box holding the children in order; the pattern has one character per child, '-' for one
	 * that fills the space left and any other for one that keeps its size.
	 */
	public BoxMenu(String pattern, Element[] children, int axis) {
		this(children.length, axis);
		GameBase.addAllChildren(this, pattern, children);
	}
}
