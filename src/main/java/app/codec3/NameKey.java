package app.codec3;

import util.compare.AbstractComparableWrapper;

/** Codable key type for a Quest */
public final class NameKey extends AbstractComparableWrapper {
	/**
	 * Serial tag 3; keys of Quest records are encoded with this codec.
	 */
	public final static SerialCodec CODEC = new SerialCodec(3);
	
	public NameKey(Comparable serialValue) { super(serialValue); }
}
