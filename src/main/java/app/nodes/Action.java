package app.nodes;

import app.callback5.ChainedPairPredicate;

/**
 * Interface for user-initiated actions.
 */
public interface Action extends ChainedPairPredicate {

	/**
	 * Executes the action.
	 */
	void execute();

}
