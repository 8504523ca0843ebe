/*
 * Comparable key for ProgressItem records, with a shared ObjectCodec as CACHE.
 */
package app.achievements;

import app.codec7.ObjectCodec;

import util.compare.AbstractComparableWrapper;

public final class QuotaKey extends AbstractComparableWrapper {
	
	public static final ObjectCodec CACHE = new ObjectCodec(15);

	public QuotaKey(Comparable provider) {
		super(provider);
	}
	
}
