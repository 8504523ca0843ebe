/*
 * Entry kind carrying a text string, tagged with type code 64.
 */
package app.codec3;

public final class TextKind extends EntryKind {
	public String text;
	
	@Override public final byte typeCode() { return 64; }
}
