/*
 * Wraps two user ids in one ComparablePair so a pair of users acts as a single comparable key.
 */
package app.account;

import app.ids.ComparablePair;
import app.inventory.TypedSerializer;
import util.compare.AbstractComparableWrapper;

public final class UserPairKey extends AbstractComparableWrapper {

	public static final TypedSerializer CODEC = new TypedSerializer(25);

	public UserPairKey(UserId lesser_, UserId greater_) {
		super(new ComparablePair(lesser_, greater_));
	}

}
