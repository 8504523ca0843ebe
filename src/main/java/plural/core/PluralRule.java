package plural.core;

import app.callback5.FinalPairPredicate;

/**
 * Plural rule type with no members beyond FinalPairPredicate.
 */
public interface PluralRule extends FinalPairPredicate {
}
