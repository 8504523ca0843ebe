/*
 * A comparable key that is also a StatusMessage; it is a Topic's id and fills the SortKey fields
 * of Snapshot and Binding.
 */
package topic;

import util.compare.AbstractComparableWrapper;

import app.pair.ObjectCodec;
import app.message.StatusMessage;

public final class SortKey extends AbstractComparableWrapper implements StatusMessage {
	public static final ObjectCodec KEY = new ObjectCodec(14);

	public SortKey(Comparable comparable) {
		super(comparable);
	}
}
