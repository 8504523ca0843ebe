package app.codec3;

import util.compare.AbstractComparableWrapper;

/** Codable key type for model records (e.g. Milestone) */
public final class CodeKey extends AbstractComparableWrapper {
	
	/**
	 * Serial tag 7; tag 6 belongs to Milestone itself.
	 */
	public final static SerialCodec CODEC = new SerialCodec(7);

	public CodeKey(Comparable serialValue) { super(serialValue); }
}
