package app.collect;

/**
 * A growable run of chars that its owners may read and write in place: chars holds the text in
 * slots 0 to length-1, and the array grows as text is appended. Every append returns the builder,
 * so appends chain.
 */
public final class TextBuilder implements CharSequence, text.Editable {
	public char[] chars;
	public int length;

	public TextBuilder() {
		this(16);
	}

	public TextBuilder(int capacity) {
		this.chars = new char[capacity];
	}

	/** A builder that holds the text, with room for 16 more chars. */
	public TextBuilder(String text) {
		this(text.length() + 16);
		append(text);
	}

	/** The number of chars held; the same as {@link #length}. */
	public int getSize() {
		return this.length;
	}

	@Override
	public int length() {
		return this.length;
	}

	@Override
	public char charAt(int index) {
		if (index < 0 || index >= this.length)
			throw new StringIndexOutOfBoundsException(index);
		return this.chars[index];
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return substring(start, end);
	}

	/** The chars from start up to, not including, end. */
	public String substring(int start, int end) {
		if (start < 0 || start > end || end > this.length)
			throw new StringIndexOutOfBoundsException("start " + start + ", end " + end + ", length " + this.length);
		return new String(this.chars, start, end - start);
	}

	/** Makes room for count more chars behind the text. */
	public void reserve(int count) {
		int needed = this.length + count;
		if (needed > this.chars.length) {
			char[] grown = new char[Math.max(needed, this.chars.length * 2 + 2)];
			System.arraycopy(this.chars, 0, grown, 0, this.length);
			this.chars = grown;
		}
	}

	/** Throws unless index is a position in the text, its end included (where an insert may go). */
	public void checkIndex(int index) {
		if (index < 0 || index > this.length)
			throw new StringIndexOutOfBoundsException(index);
	}

	/** Throws unless index holds a char of the text, which the caller is about to overwrite. */
	public void invalidateAt(int index) {
		if (index < 0 || index >= this.length)
			throw new StringIndexOutOfBoundsException(index);
	}

	/** Empties the text; the array is kept. */
	public void clear() {
		this.length = 0;
	}

	/** Replaces the text with the string. */
	public void load(String text) {
		this.length = 0;
		append(text);
	}

	/** Removes the char at index; at the end of the text there is nothing to remove. */
	public void deleteAt(int index) {
		checkIndex(index);
		if (index < this.length) {
			System.arraycopy(this.chars, index + 1, this.chars, index, this.length - index - 1);
			this.length--;
		}
	}

	/** Replaces each occurrence of from, left to right, by to. */
	public void replace(String from, String to) {
		if (from.length() == 0)
			return;
		String text = toString();
		int index = text.indexOf(from);
		if (index < 0)
			return;
		this.length = 0;
		int start = 0;
		while (index >= 0) {
			append(text, start, index);
			append(to);
			start = index + from.length();
			index = text.indexOf(from, start);
		}
		append(text, start, text.length());
	}

	/** Appends the text; null appends "null". */
	public TextBuilder append(String text) {
		if (text == null)
			text = "null";
		int count = text.length();
		reserve(count);
		text.getChars(0, count, this.chars, this.length);
		this.length += count;
		return this;
	}

	/** Appends the chars from start up to, not including, end. */
	public TextBuilder append(CharSequence text, int start, int end) {
		if (text == null)
			return append("null");
		if (start < 0 || start > end || end > text.length())
			throw new StringIndexOutOfBoundsException("start " + start + ", end " + end + ", length " + text.length());
		reserve(end - start);
		for (int i = start; i < end; i++)
			this.chars[this.length++] = text.charAt(i);
		return this;
	}

	/** Appends the sequence char by char, so a sequence may append itself from its toString. */
	public TextBuilder append(CharSequence text) {
		if (text == null)
			return append("null");
		return append(text, 0, text.length());
	}

	/** Appends String.valueOf(value). */
	public TextBuilder append(Object value) {
		return append(String.valueOf(value));
	}

	public TextBuilder append(char c) {
		reserve(1);
		this.chars[this.length++] = c;
		return this;
	}

	public TextBuilder append(int value) {
		return append(Integer.toString(value));
	}

	public TextBuilder appendChar(char c) {
		return append(c);
	}

	public TextBuilder appendRaw(char c) {
		return append(c);
	}

	public TextBuilder appendString(String text) {
		return append(text);
	}

	public TextBuilder appendText(CharSequence text) {
		return append(text);
	}

	public TextBuilder appendSequence(CharSequence text) {
		return append(text);
	}

	/** Appends String.valueOf(value). */
	public TextBuilder appendObject(Object value) {
		return append(String.valueOf(value));
	}

	/** Appends String.valueOf(value). */
	public TextBuilder appendValue(Object value) {
		return append(String.valueOf(value));
	}

	public TextBuilder appendInt(long value) {
		return append(Long.toString(value));
	}

	public TextBuilder appendLong(long value) {
		return append(Long.toString(value));
	}

	@Override
	public String toString() {
		return new String(this.chars, 0, this.length);
	}
}
