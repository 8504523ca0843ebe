/*
 * A comparable key whose wrapped value is a Suid; getKind reads the Suid's type value as an index
 * into TopicKind.VALUES, so type 3 gives MANY_SPEC.
 */
package topic;

import app.ids.Suid;

import util.compare.AbstractComparableWrapper;

import app.pair.ObjectCodec;

public final class KindKey extends AbstractComparableWrapper {
	public static final ObjectCodec KEY = new ObjectCodec(16);

	public final TopicKind getKind() {
		Suid suid = (Suid) this.value;
		int ordinal = suid.getType().value;
		TopicKind kind = TopicKind.VALUES[ordinal];
		return kind;
	}

	public KindKey(Comparable comparable) {
		super(comparable);
	}
}
