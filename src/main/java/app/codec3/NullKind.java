/*
 * Entry kind with no payload, shared as one instance, type code 0.
 */
package app.codec3;

public final class NullKind extends EntryKind {
	public static final NullKind INSTANCE = new NullKind();
	
	@Override public final byte typeCode() { return 0; }
}
