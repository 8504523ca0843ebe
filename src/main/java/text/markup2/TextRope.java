/*
 * Text is stored as a growable char array plus a parallel list of Style values, one per char, so
 * charAt and styleAt share an index. concatAll and concat copy their inputs into a new rope when
 * every part has a known CharSequence type. They return a SingleCharRope when the result is
 * exactly one char, and otherwise leave the work to CompositeText or the parent's concat. append
 * is the one place that writes chars and grows the array, and appendAll and appendLimited both go
 * through it.
 */
package text.markup2;

import app.error2.ArenaException;
import app.collect.CharBuffer;
import app.collect.ObjectList;
import app.collect.TextBuilder;

/**
 * A specialized string builder that also supports color sections.
 */
public class TextRope extends StyleRunText {
	/**
	 * Only chars below buffer.size are content; the rest of the array is spare capacity.
	 */
	public final CharBuffer buffer;
	/** Style for each char */
	public final ObjectList nodes;
	
	@Override
	public char charAt(final int i) {
		// Reads the backing array directly, so only indexes below length are meaningful.
		return buffer.chars[i];
	}

	public static StyledText concatAll(final CharSequence... sequences) {
		// No inputs give an empty rope.
		if (sequences.length == 0) return new TextRope(0);
		
		// A single styled input is returned as is, not copied, so later changes to it show
		// through.
		if (sequences.length == 1 && sequences[0] instanceof StyledText) {
			return (StyledText)sequences[0];
		}
		int count = 0;
		for (int i = 0; i < sequences.length; i++) {
			final CharSequence seq = sequences[i];
			// Null entries are skipped and add no length.
			if (seq == null) continue;
			if (seq instanceof StyleRunText || seq instanceof String || seq instanceof StringBuilder || seq instanceof StringBuffer || seq instanceof TextBuilder) {
				count += seq.length();
			} else {
				// There is a seq with unknown type
				count = -1;
				// A count of -1 sends the method to the CompositeText branch below.
				break;
			}
		}
		
		if (count >= 0) {
			// Example: ("", "a", null) gives count 1, so the loop finds "a" and returns a
			// SingleCharRope holding 'a' with a null style.
			if (count == 1) {
				final SingleCharRope rope = new SingleCharRope();
				for (int i = 0; i < sequences.length; i++) {
					if (sequences[i] != null && sequences[i].length() == 1) {
						if (sequences[i] instanceof StyledText) {
							final char character = sequences[i].charAt(0);
							final Style attributes = ((StyledText)sequences[i]).styleAt(0);
							rope.character = character;
							rope.attributes = attributes;
							return rope;
						} else {
							rope.character = sequences[i].charAt(0);
							rope.attributes = null;
							return rope;
						}
					}
				}
				throw new ArenaException("We shouldn't get here!", 0);
			}
			// Sized to the exact total, so the appends below never have to grow the array.
			final TextRope rope = new TextRope(count);
			for (int i = 0; i < sequences.length; i++) {
				if (sequences[i] != null) {
					rope.appendAll(sequences[i]);
				}
			}
			return rope;
		} else {
			return new CompositeText(sequences);
		}
		
	}

	@Override
	public final StyledText concat(final CharSequence charSequence) {
		if (charSequence instanceof StyleRunText || charSequence instanceof String || charSequence instanceof StringBuilder || charSequence instanceof StringBuffer || charSequence instanceof TextBuilder) {
			final int targetLen = charSequence.length();
			final int sourceLen = length();
			final int totalLen = sourceLen + targetLen;
			// Exactly one of sourceLen and targetLen is 1 here, so only one of the two blocks
			// below fills the rope.
			if (totalLen == 1) {
				final SingleCharRope rope = new SingleCharRope();
				if (sourceLen == 1) {
					char character = charAt(0);
					Style attributes = styleAt(0);
					rope.character = character;
					rope.attributes = attributes;
				}
				if (targetLen == 1) {
					if (charSequence instanceof StyledText) {
						char character = ((StyledText)charSequence).charAt(0);
						Style attributes = ((StyledText)charSequence).styleAt(0);
						rope.character = character;
						rope.attributes = attributes;
						return rope;
					} else {
						rope.character = charSequence.charAt(0);
						rope.attributes = null;
					}
				}
				
				return rope;
			}
			final TextRope rope = new TextRope(totalLen);
			
			// This rope's own chars come first and keep their styles. Input that is not styled
			// text gets null styles.
			for (int i = 0; i < sourceLen; i++) {
				rope.append(charAt(i), styleAt(i));
			}
			
			if (charSequence instanceof StyledText) {
				StyledText styleRunText = (StyledText)charSequence;
				for (int i = 0; i < targetLen; i++) {
					rope.append(styleRunText.charAt(i), styleRunText.styleAt(i));
				}
			} else {
				for (int i = 0; i < targetLen; i++) {
					rope.append(charSequence.charAt(i), null);
				}
			}
			return rope;
		} else {
			return super.concat(charSequence);
		}
	}

	@Override
	public Style styleAt(final int i) {
		// As with charAt, only indexes below length hold a meaningful style.
		return (Style)nodes.items[i];
	}

	/**
	 * Initialize a new TextRope with the given capacity
	 * @param capacity capacity hint
	 */
	public TextRope(final int capacity) {
		buffer = new CharBuffer();
		buffer.chars = new char[capacity];
		nodes = new ObjectList(capacity, true);
	}
	
	public final void append(final char chr, final Style attributes) {
		final CharBuffer buffer = this.buffer;
		final int idx = buffer.size;
		char[] chars = buffer.chars;
		if (idx == chars.length) {
			// grow by 75%, but to at least 8 chars
			final int capacity = Math.max(8, (int)(idx * 1.75F));
			final char[] grown = new char[capacity];
			System.arraycopy(chars, 0, grown, 0, Math.min(idx, capacity));
			buffer.chars = grown;
			chars = grown;
		}
		chars[buffer.size++] = chr;
		// The style is stored at the char's own index, so styleAt(i) pairs with charAt(i).
		nodes.set(idx, attributes);
	}

	public final void appendAll(final CharSequence sequence) {
		if (sequence instanceof StyledText) {
			StyledText styleRunText = (StyledText)sequence;
			for (int i = 0; i < styleRunText.length(); i++) {
				append(styleRunText.charAt(i), styleRunText.styleAt(i));
			}
		} else {
			for (int i = 0; i < sequence.length(); i++) {
				append(sequence.charAt(i), null);
			}
		}
	}

	/** 
	 * Appends at most contentLimit chars of the string with the given style.
	 */
	public final void appendLimited(final String buffer, final MutableStyle attributes, final int contentLimit) {
		final int length = buffer.length();
		// Copies min(contentLimit, length) chars, so a zero or negative limit appends nothing.
		// Example: "hello" with a limit of 3 appends "hel".
		for (int i = 0; i < (contentLimit > length ? length : contentLimit); i++) {
			append(buffer.charAt(i), attributes);
		}
	}
		
	public final void clear() {
		// Keeps the allocated array for reuse by later appends. The old chars stay in it but fall
		// outside length.
		buffer.size = 0;
		nodes.clear();
	}

	@Override
	public int length() {
		return buffer.size;
	}
	

	@Override
	public final String toString() {
		// Copies only the used part, so spare capacity never appears in the string.
		final char[] trimmed = new char[buffer.size];
		final char[] cached = buffer.chars;
		System.arraycopy(cached, 0, trimmed, 0, trimmed.length);
		return String.valueOf(trimmed);
	}
}
