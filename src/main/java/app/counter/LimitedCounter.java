/*
 * A marker interface that adds no members to ChainedPairPredicate and only gives it another type
 * name.
 */
package app.counter;

import app.callback5.ChainedPairPredicate;

public interface LimitedCounter extends ChainedPairPredicate {
}
