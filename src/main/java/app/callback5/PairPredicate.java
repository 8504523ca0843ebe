package app.callback5;

import app.events2.ItemSource;

/** A test on a pair of ints. */
public interface PairPredicate extends ItemSource {

	/** Evaluates this test on the given arguments.
	 *
	 * @param first the first input
	 * @param second the second input
	 * @return true if the inputs match the predicate
	 */
	boolean test(int first,
							 int second);
}
