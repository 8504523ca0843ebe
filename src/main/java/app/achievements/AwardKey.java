/*
 * Comparable key that identifies an Award and its stored mark.
 */
package app.achievements;

import util.compare.ComparableWrapper;

public final class AwardKey extends ComparableWrapper {

	public AwardKey(final Comparable a) {
		super(a);
	}
}
