package plural.core;

import app.callback5.ExtendedPairPredicate;

/**
 * Common parent of the ordinal and range rule interfaces; adds nothing to ExtendedPairPredicate.
 */
public interface PluralRuleBase extends ExtendedPairPredicate {
}
