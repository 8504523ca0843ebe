/*
 * Entry kind carrying a long number, tagged with type code 16.
 */
package app.codec3;

public final class NumberKind extends EntryKind {
	public long number;
	
	@Override public final byte typeCode() { return 16; }
}
