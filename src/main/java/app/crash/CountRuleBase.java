package app.crash;

import plural.rules.PluralCategory;
import plural.rules.RuleLookup;

/**
 * A plural rule over whole counts: the number, given as a string, is read as a count and the
 * subclass picks its category.
 */
public abstract class CountRuleBase implements RuleLookup {

	/** The category of the count n. */
	public abstract PluralCategory select(long n);

	/**
	 * The category of the number n; anything that is not a whole count (a fraction, or no number
	 * at all) is OTHER.
	 */
	@Override
	public PluralCategory ruleFor(String n) {
		long count;
		try {
			count = Long.parseLong(n.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return PluralCategory.OTHER;
		}
		return select(count);
	}
}
