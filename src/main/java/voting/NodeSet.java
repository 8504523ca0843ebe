package voting;

import nodes.Node;

public final class NodeSet {	
	
	public Node
		left,
		right,
		top,
		bottom,
		center;
	
	public NodeSet(Node left, Node right, Node top, Node bottom, Node center) {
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
