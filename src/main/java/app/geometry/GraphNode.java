package app.geometry;

import app.collect.ObjectList;
import app.math.Vector2;

/**
 * A point of the graph that Polygon builds to combine two outlines: a vertex of either polygon or
 * a cut point where their edges cross, linked both ways to the points it joins along an edge.
 */
public final class GraphNode {

	public final Vector2 position;
	public final ObjectList neighbors = new ObjectList();
	/** Where the outline walk visited this point, in path segments; -1 while unvisited. */
	public int index = -1;

	public GraphNode(Vector2 position) {
		this.position = position;
	}
}
