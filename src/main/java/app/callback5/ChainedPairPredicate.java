/*
 * Adds no members, so an implementation needs only what ExtendedPairPredicate requires.
 */
package app.callback5;

public interface ChainedPairPredicate extends ExtendedPairPredicate {}
