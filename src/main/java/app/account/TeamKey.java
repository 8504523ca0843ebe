/*
 * Comparable wrapper keying TeamDetails; getOwner needs its value to be a ComparablePair.
 */
package app.account;

import app.inventory.TypedSerializer;
import util.compare.AbstractComparableWrapper;

public final class TeamKey extends AbstractComparableWrapper {

	public static final TypedSerializer CODEC = new TypedSerializer(27);

	public TeamKey(Comparable suid_) {
		super(suid_);
	}

}
