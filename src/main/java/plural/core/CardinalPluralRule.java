package plural.core;

import app.callback5.PairPredicate;

/**
 * Marker for the rules of fixed-size views, which are also tests on a pair of ints; adds no members.
 */
public interface CardinalPluralRule extends PluralRuleBase, PairPredicate {
}
