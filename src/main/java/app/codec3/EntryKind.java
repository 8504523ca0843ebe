/*
 * Base for entry kinds; each subclass reports its own one-byte type code.
 */
package app.codec3;

import app.codec2.TypedCodec;

public abstract class EntryKind {
	public static final TypedCodec CODEC = new TypedCodec(28);
	
	public abstract byte typeCode();
}
