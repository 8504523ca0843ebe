package app.codec3;

import util.compare.AbstractComparableWrapper;

/** Codable key type for model records (e.g. ZoneEntry) */
public final class EventKey extends AbstractComparableWrapper {
	/**
	 * Serial tag 10; keys of ZoneEntry records are encoded with this codec.
	 */
	public final static SerialCodec CODEC = new SerialCodec(10);

	public EventKey(Comparable serialValue) { super(serialValue); }
}
