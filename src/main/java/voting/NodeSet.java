package voting;

import app.effects.Box;

public final class NodeSet {	
	
	public Box
		left,
		right,
		top,
		bottom,
		center;

	/**
	 * Which pair of nodes a chart built on this set shows: 0 the left and right pair, any other
	 * value the bottom and top pair (see ChartView.applyState).
	 */
	public int mode;
	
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
