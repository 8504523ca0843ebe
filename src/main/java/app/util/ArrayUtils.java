/*
 * Static helpers for copying, printing, comparing, searching, joining and clearing arrays, plus
 * small parsers for hex, percent and leading-integer text.
 */
package app.util;

import app.collect.TextBuilder;

import text.markup.StringUtils;

import java.lang.reflect.Array;
import java.util.Arrays;

public abstract class ArrayUtils {

	public static final byte[] EMPTY_BYTES = {};
	public static final String[] EMPTY_STRINGS = {};
	public static final Object[] EMPTY_OBJECTS = {};

	/**
	 * Returns null for a null source or a reversed range, and an empty array when from equals to;
	 * copying 1 to 3 gives a two-element array. System.arraycopy throws if the range leaves the
	 * source or an element does not fit type.
	 */
	public static <T> T[] copyOfRange(final Object[] source, final int from, final int to, final Class<T> type) {
		if (source == null || to < from) {
			return null;
		}
		final T[] copy = (T[]) Array.newInstance(type, to - from);
		System.arraycopy(source, from, copy, 0, to - from);
		return copy;
	}

	/**
	 * Prints only the first count items with ", " between them, so count must not exceed
	 * items.length; a null array gives "<null>", while a count of 0 or below gives "[]".
	 */
	public static String arrayToString(final Object[] items, final int count) {
		if (items == null) {
			return "<null>";
		}
		if (count <= 0) {
			return "[]";
		}
		final TextBuilder builder = new TextBuilder(32);
		builder.appendChar('[');
		builder.appendObject(items[0]);
		int index = 1;
		while (index < count) {
			builder.appendString(", ");
			builder.appendObject(items[index]);
			index++;
		}
		builder.appendChar(']');
		return builder.toString();
	}

	/**
	 * Setting bit 32 forces nine hex digits, and dropping the first keeps eight zero-padded ones:
	 * 255 becomes "000000ff" and -1 becomes "ffffffff".
	 */
	public static String intToHex(final int value) {
		return Long.toHexString(0x100000000L | value & 0xFFFFFFFFL).substring(1);
	}

	// Toggles a fixed 0x77 mask on every byte, in place.
	public static void xorBytes(final byte[] buffer) {
		int index = 0;
		while (index < buffer.length) {
			buffer[index] ^= 0x77;
			index++;
		}
	}

	public static boolean equalsNullSafe(final Object a, final Object b) {
		if (a == null) {
			return b == null;
		} else {
			return a.equals(b);
		}
	}

	public static boolean bytesEqual(final byte[] a, final byte[] b) {
		if (a == null) {
			return b == null;
		} else if (b == null) {
			return false;
		} else if (a.length != b.length) {
			return false;
		} else {
			int index = 0;
			while (index < a.length) {
				if (a[index] != b[index]) {
					return false;
				}
				index++;
			}
			return true;
		}
	}

	public static int indexOfLong(final long[] array, final long value) {
		int index = 0;
		while (index < array.length) {
			if (value == array[index]) {
				return index;
			}
			index++;
		}
		return -1;
	}

	public static int indexOfObject(final Object[] array, final Object value) {
		int index = 0;
		while (index < array.length) {
			if (equalsNullSafe(array[index], value)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/** Whether the array holds the value, matched as indexOfObject matches. */
	public static boolean contains(final Object[] array, final Object value) {
		return indexOfObject(array, value) >= 0;
	}

	public static byte[] concatBytes(final byte[]... arrays) {
		int length = 0;
		int index = 0;
		while (index < arrays.length) {
			length += arrays[index].length;
			index++;
		}
		final byte[] result = new byte[length];
		int offset = 0;
		index = 0;
		while (index < arrays.length) {
			final byte[] array = arrays[index];
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
			index++;
		}
		return result;
	}

	/**
	 * 'W' is ten below 'a' and '7' ten below 'A', so 'f' gives 15 and 'C' gives 12; other
	 * characters are not rejected.
	 */
	public static int hexDigitValue(final char digit) {
		if (digit >= 'a') {
			return digit - 'W';
		} else if (digit >= 'A') {
			return digit - '7';
		} else {
			return digit - '0';
		}
	}

	// Accepts an optional "0x" prefix; digits are not validated.
	public static int parseHex(int length, final String text) {
		// The length argument, not text.length(), bounds the digits read, and it must not exceed
		// the text length. "0xff" with length 4 drops the prefix, reads two digits and returns
		// 255; beyond eight digits the high bits shift out.
		int offset = 0;
		if (text == null) {
			return 0;
		} else if (length >= 2 && text.charAt(0) == '0' && text.charAt(1) == 'x') {
			length -= 2;
			offset = 2;
		}
		int accumulator = 0;
		int index = 0;
		while (index < length) {
			accumulator = accumulator << 4 | hexDigitValue(text.charAt(offset + index));
			index++;
		}
		return accumulator;
	}

	public static int parsePercent(final String text) {
		// "50 %" becomes "50 ", then "50" and finally 50; text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(StringUtils.replaceAll(text, "%", "").trim());
	}

	public static int parseLeadingInt(final String text) {
		int start = StringUtils.indexOfAnyOrEnd(0, text, "0123456789+-");
		int end = StringUtils.skipAny(start, text, "0123456789+-");
		// Both positions are found with the same digit and sign set; an empty or sign-only
		// substring makes parseInt throw NumberFormatException.
		return Integer.parseInt(text.substring(start, end));
	}

	public static void fillZero(final byte[] buffer) {
		Arrays.fill(buffer, (byte) 0);
	}

	public static void fillNull(final Object[] array) {
		Arrays.fill(array, null);
	}
}
