package base;

import util.compare.AbstractComparableWrapper;

/**
 * The id of a definition as written in a data file; ids with equal text name the same definition.
 */
public final class Id extends AbstractComparableWrapper {
	public Id(String value) {
		super(value);
	}

	public static Id of(String value) {
		return new Id(value);
	}
}
