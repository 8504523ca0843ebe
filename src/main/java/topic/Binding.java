/*
 * A record keyed by a LabelKey, which id() returns as its identity; its two SortKeys, weight and
 * active flag are public fields set from outside the class.
 */
package topic;

import app.ids.SlotFactory;

import app.ids.Value;

import app.pair.ObjectCodec;

public final class Binding implements SlotFactory {
	public static final ObjectCodec KEY = new ObjectCodec(17);

	public final LabelKey key;
	public SortKey second;
	public SortKey first;
	public long weight;
	public boolean active;

	@Override
	public final Value id() {
		return this.key;
	}

	public Binding(LabelKey key) {
		this.key = key;
	}
}
