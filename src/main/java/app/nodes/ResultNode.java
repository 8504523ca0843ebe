package app.nodes;

import app.layout.TextLayoutHelper;

/**
 * Interface for node types that produce results from their inputs and actions.
 */
public interface ResultNode extends ActionNode {

	/**
	 * Fetches the currently available result value.
	 */
	TextLayoutHelper fetchResult();

}
