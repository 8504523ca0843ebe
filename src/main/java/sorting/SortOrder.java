/*
 * Two sort keys, time and name, with a cached values array and a codec instance.
 */
package sorting;

import app.modpack.ObjectCodec;

public enum SortOrder {
	TIME,
	NAME;
	
	public static final ObjectCodec LOOKUP = new ObjectCodec(16);
	public static final SortOrder[] VALUES = values();
	
	SortOrder() {}
}
