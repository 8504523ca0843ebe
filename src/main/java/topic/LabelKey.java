/*
 * A comparable key that serves as a Binding's identity, with its own codec.
 */
package topic;

import util.compare.AbstractComparableWrapper;

import app.pair.ObjectCodec;

public final class LabelKey extends AbstractComparableWrapper {
	public static final ObjectCodec KEY = new ObjectCodec(18);

	public LabelKey(Comparable comparable) {
		super(comparable);
	}
}
