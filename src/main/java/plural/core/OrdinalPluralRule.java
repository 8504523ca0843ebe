package plural.core;

/**
 * Marks ordinal plural rules; adds no members to PluralRuleBase.
 */
public interface OrdinalPluralRule extends PluralRuleBase {
}
