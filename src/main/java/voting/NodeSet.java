package voting;

import app.effects.Box;

public final class NodeSet {	
	
	public Box
		left,
		right,
		top,
		bottom,
		center;
	
	public NodeSet(Box left, Box right, Box top, Box bottom, Box center) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.center = center;
	}

	/**
	 * Every node stays null until a caller assigns it.
	 */
	public NodeSet() {}

}
