/*
 * One-method lookup from a key string to a PluralCategory, called by PluralSelector.
 */
package plural.rules;

public interface RuleLookup {
	
	PluralCategory ruleFor(String n);

}
