package app.codec3;

import util.compare.AbstractComparableWrapper;

/** Codable key type for model records (e.g. Objective, ObjectiveLink) */
public final class IdKey extends AbstractComparableWrapper {
	/**
	 * Serial tag 4, shared by Objective and ObjectiveLink keys.
	 */
	public final static SerialCodec CODEC = new SerialCodec(4);
	
	public IdKey(Comparable serialValue) { super(serialValue); }
}
