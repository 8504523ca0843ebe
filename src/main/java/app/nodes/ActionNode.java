package app.nodes;

/**
 * Interface for node types that expose an action.
 */
public interface ActionNode extends Node {

	/**
	 * Returns the associated action.
	 */
	Action action();

}
