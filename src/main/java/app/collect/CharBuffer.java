package app.collect;

/**
 * Chars kept by their owner: chars holds them in slots 0 to size-1, and the owner grows it.
 */
public final class CharBuffer {
	public char[] chars;
	public int size;
}
