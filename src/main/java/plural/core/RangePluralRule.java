package plural.core;

/**
 * Marks range plural rules; adds no members to PluralRuleBase.
 */
public interface RangePluralRule extends PluralRuleBase {
}
