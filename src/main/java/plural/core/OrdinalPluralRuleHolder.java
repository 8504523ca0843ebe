package plural.core;

/**
 * Marker for the rules of plain groups; adds no members.
 */
public interface OrdinalPluralRuleHolder extends PluralRuleBase {
}
