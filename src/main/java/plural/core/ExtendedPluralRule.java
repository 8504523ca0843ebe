package plural.core;

/**
 * Marker for the rules of anchored views; adds no members.
 */
public interface ExtendedPluralRule extends PluralRuleBase {
}
