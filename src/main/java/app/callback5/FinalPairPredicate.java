/*
 * Adds no members, so any implementation satisfies ChainedPairPredicate and nothing more.
 */
package app.callback5;

public interface FinalPairPredicate extends ChainedPairPredicate {}
