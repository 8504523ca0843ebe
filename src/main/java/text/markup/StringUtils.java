/*
 * Static string helpers built on plain character scans: splitting by regex or literal separators,
 * padding and hex formatting, case mapping through two fixed parallel tables instead of locale
 * rules, counting and searching, escaping brackets with a slash, and mapping look-alike characters
 * back to plain ones. There is no mutable state; the only shared data are the final patterns, the
 * ellipsis string and the confusables pair table. Several methods build on each other: the
 * table-based case mapping backs containsIgnoreCase and getCapitalizedManufacturer, replaceAll
 * backs both bracket escapers, and safeIndexOf and indexOfAny back the "OrEnd" variants, which
 * turn a miss into the source length. Many methods return null, -1 or a zero count for null input
 * instead of throwing.
 */
package text.markup;

import app.collect.TextBuilder;
import app.util.ArrayUtils;

import android.os.Build;

import text.markup2.StyledText;
import text.markup2.TextRope;

import java.util.Arrays;
import java.util.regex.Pattern;

import app.text.BidiSequence;
import app.text.BidiCategory;
import app.text.TextDirection;

/**
 * Holds only static members, and being abstract it cannot be instantiated itself.
 */
public abstract class StringUtils {
	public static final String ellipsis = String.valueOf('\u2026');
	public static final String EMPTY = "";
	/**
	 * Matches whole runs, so splitting on it treats several consecutive whitespace characters as
	 * one separator.
	 */
	public static final Pattern whitespacePattern = Pattern.compile("\\s+");
	/**
	 * The optional carriage return lets both CRLF and LF end a line; a lone carriage return does
	 * not split.
	 */
	public static final Pattern newlinePattern = Pattern.compile("\\r?\\n");
	/** Pairs of a plain character followed by a look-alike that maps back to it. */
	public static final char[] confusables = {
		'!', '\u01c3',
		'A', '\u0391',
		'B', '\u0392',
		'C', '\u0421',
		'E', '\u0395',
		'H', '\u0397',
		'I', '\u0399',
		'J', '\u0408',
		'K', '\u039a',
		'M', '\u039c',
		'N', '\u039d',
		'O', '\u039f',
		'P', '\u03a1',
		'S', '\u0405',
		'T', '\u03a4',
		'X', '\u03a7',
		'Y', '\u03a5',
		'Z', '\u0396',
		'a', '\u0430',
		'c', '\u0441',
		'd', '\u0501',
		'e', '\u0435',
		'h', '\u04bb',
		'i', '\u0456',
		'j', '\u03f3',
		'o', '\u03bf',
		'p', '\u0440',
		's', '\u0455',
		'x', '\u0445',
		'y', '\u0443',
		'\u00c6', '\u04d4',
		'\u00d0', '\u0110',
		'\u00e6', '\u04d5',
		'\u0138', '\u043a',
		'\u0182', '\u0411',
		'\u018f', '\u04d8',
		'\u019f', '\u04e8',
		'\u01a9', '\u03a3',
		'\u01dd', '\u0259',
		'\u0245', '\u039b',
		'\u0259', '\u04d9',
		'\u025b', '\u03b5',
		'\u0269', '\u03b9',
		'\u026a', '\u04cf',
		'\u0275', '\u04e9',
		'\u0292', '\u04e1',
		'\u0299', '\u0432',
		'\u029c', '\u043d',
		'\u0393', '\u0413',
		'\u03a0', '\u041f',
		'\u03b1', '\u237a',
		'\u03b9', '\u2373',
		'\u03c1', '\u2374',
		'\u03c9', '\u2375',
		'\u0433', '\u1d26',
		'\u043b', '\u1d2b',
		'\u043f', '\u1d28',
		'\u101d', '\u1040',
		'\u17a2', '\u17a3',
		'\u1835', '\u1855',
		'\u199e', '\u19d0',
		'\u19b1', '\u19d1',
		'\u1a45', '\u1a80',
		'\u1a45', '\u1a90',
		'\u1b0d', '\u1b52',
		'\u1b11', '\u1b53',
		'\u1b28', '\u1b58',
		'\u1b50', '\u1b5c',
		'\u1d0d', '\u043c',
		'\u1d18', '\u1d29',
		'\u1d1b', '\u0442',
		'\u2c67', '\u04a2',
		'\u2c69', '\u049a',
		'\ua9d0', '\ua9c6',
		'P', '\u0420',
		'\u00ef', '\u0457'
	};
	/**
	 * The limit of -1 keeps trailing empty strings, so "a\r\nb\n" yields three elements: "a", "b"
	 * and "".
	 */
	public static String[] splitLines(String text) {
		return (text != null) ? newlinePattern.split(text, -1) : null;
	}
	public static String[] splitWhitespace(String str) {
		// Trimming first keeps a leading separator from producing an empty first element; an
		// all-whitespace input becomes empty and gets the shared empty array instead of a
		// one-element array.
		str = (str != null) ? str.trim() : null;
		return (str != null) ? ((str.length() == 0) ? ArrayUtils.EMPTY_STRINGS : whitespacePattern.split(str)) : null;
	}
	/** {@code foo.bar.Baz -> foo.bar} */
	public static String getPackageName(String className) {
		int index;
		// For an empty name the start index is -1, so lastIndexOf finds nothing and the empty
		// string comes back unchanged.
		index = ((className != null) ? (className.length() - 1) : 0);
		index = ((className == null) ? (-1) : className.lastIndexOf('.', index));
		// Requiring index > 0 means a name with no dot, or whose only dot is at position 0, is
		// returned whole; "foo.bar.Baz" has its last dot at 7 and gives "foo.bar".
		return (index > 0) ? className.substring(0, index) : className;
	}
	public static String padLeft(String str, int minLength, char pad) {
		// A string already at or over minLength is returned as the same instance, never truncated;
		// "7" with minLength 3 and pad '0' becomes "007".
		if (str.length() < minLength) {
			char[] chars;
			chars = new char[minLength];
			Arrays.fill(chars, 0, minLength - str.length(), pad);
			for (int i = 0, length = str.length(); i < length; i++) {
				chars[i + (minLength - str.length())] = str.charAt(i);
			}
			str = String.valueOf(chars);
		}
		return str;
	}
	public static String padLong(int minLength, long value) {
		// Negative values are padded as their magnitude after the minus sign, so minLength 3 and
		// -7 give "-007", four characters in all.
		return value >= 0L ? padLeft(String.valueOf(value), minLength, '0') : ("-" + padLong(minLength, -value));
	}
	public static String toPaddedHex(int minLength, long value) {
		// Long.toHexString prints negatives as 16 two's-complement digits, so padding only affects
		// non-negative values shorter than minLength.
		return padLeft(Long.toHexString(value), minLength, '0');
	}
	public static char toLowerChar(char value) {
		// The two literal strings are parallel tables of equal length: a character found at
		// position k in the upper table maps to position k in the lower one, and anything absent
		// is returned unchanged.
		int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\u00cb\u00cf\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c3\u00d1\u00d5\u00c5\u00c7\u00d8\u00c6\u00de".indexOf(value);
		return (index >= 0) ? "abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\u00eb\u00ef\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e3\u00f1\u00f5\u00e5\u00e7\u00f8\u00e6\u00fe".charAt(index) : value;
	}
	public static String toLowerString(String str) {
		char[] chars;
		int index;
		if (str == null) {
			return null;
		}
		// The copy buffer is created only at the first character that changes, after copying the
		// untouched prefix; if nothing changes, the original instance is returned without
		// allocating.
		chars = null;
		for (int i = 0; i < str.length(); i++) {
			index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\u00cb\u00cf\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c3\u00d1\u00d5\u00c5\u00c7\u00d8\u00c6\u00de".indexOf(str.charAt(i));
			if (index >= 0) {
				if (chars == null) {
					chars = new char[str.length()];
					for (int j = 0; j < i; j++) {
						chars[j] = str.charAt(j);
					}
				}
				chars[i] = "abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\u00eb\u00ef\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e3\u00f1\u00f5\u00e5\u00e7\u00f8\u00e6\u00fe".charAt(index);
			} else if (chars != null) {
				chars[i] = str.charAt(i);
			}
		}
		return (chars == null) ? str : new String(chars);
	}
	public static String[] toStringArray(Object[] array) {
		String[] strings;
		strings = null;
		if (array != null) {
			strings = new String[array.length];
			for (int i = 0, length = array.length; i < length; i++) {
				// Null elements stay null in the result rather than becoming the text "null"; the
				// result has the same length as the input.
				strings[i] = (array[i] != null) ? array[i].toString() : null;
			}
		}
		return strings;
	}
	public static char toUpperChar(char value) {
		// Uses the same parallel tables as toLowerChar in reverse, so only the characters they
		// list are converted.
		int index = "abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\u00eb\u00ef\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e3\u00f1\u00f5\u00e5\u00e7\u00f8\u00e6\u00fe".indexOf(value);
		return (index >= 0) ? "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\u00cb\u00cf\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c3\u00d1\u00d5\u00c5\u00c7\u00d8\u00c6\u00de".charAt(index) : value;
	}
	public static String toUpperString(String str) {
		char[] chars;
		int index;
		if (str == null) {
			return null;
		}
		chars = null;
		for (int i = 0; i < str.length(); i++) {
			index = "abcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00fc\u00eb\u00ef\u00e1\u00e9\u00ed\u00f3\u00fa\u00fd\u00e0\u00e8\u00ec\u00f2\u00f9\u00e2\u00ea\u00ee\u00f4\u00fb\u00e3\u00f1\u00f5\u00e5\u00e7\u00f8\u00e6\u00fe".indexOf(str.charAt(i));
			if (index >= 0) {
				if (chars == null) {
					chars = new char[str.length()];
					for (int j = 0; j < i; j++) {
						chars[j] = str.charAt(j);
					}
				}
				chars[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00dc\u00cb\u00cf\u00c1\u00c9\u00cd\u00d3\u00da\u00dd\u00c0\u00c8\u00cc\u00d2\u00d9\u00c2\u00ca\u00ce\u00d4\u00db\u00c3\u00d1\u00d5\u00c5\u00c7\u00d8\u00c6\u00de".charAt(index);
			} else if (chars != null) {
				chars[i] = str.charAt(i);
			}
		}
		return (chars == null) ? str : new String(chars);
	}
	public static String getCapitalizedManufacturer() {
		String text;
		// The device manufacturer from the platform build info; if its first character is already
		// unchanged by toUpperChar, the same string is returned.
		text = Build.MANUFACTURER;
		if (text != null) {
			if (text.length() >= 1) {
				if (toUpperChar(text.charAt(0)) == text.charAt(0)) {
					return text;
				}
				// Only the first character is converted; the rest keeps its case.
				text = toUpperChar(text.charAt(0)) + text.substring(1);
			}
		}
		return text;
	}
	public static String trimNullable(String str) {
		return (str != null) ? str.trim() : null;
	}
	public static String repeatChar(char value, int count) {
		char[] text;
		text = new char[count];
		for (int i = 0; i < count; i++) {
			text[i] = value;
		}
		return String.valueOf(text);
	}
	public static String repeatString(int count, String str) {
		char[] text;
		// The buffer holds exactly count copies, so repeatString(3, "ab") gives "ababab" and a
		// count of 0 gives "".
		text = new char[str.length() * count];
		for (int i = 0, k = 0; i < count; i++) {
			for (int j = 0; j < str.length(); j++) {
				text[k++] = str.charAt(j);
			}
		}
		return String.valueOf(text);
	}
	public static char normalizeConfusable(char value) {
		// Looks only at the odd positions of the pair table and returns the even-position partner
		// of the first match; the mapping is one step, so a partner that itself appears as a
		// look-alike elsewhere is not mapped again.
		for (int i = 0, length = StringUtils.confusables.length; i < length; i += 2) {
			if (value == confusables[i + 1]) {
				value = confusables[i];
				break;
			}
		}
		return value;
	}
	public static int countOccurrences(String input, String search) {
		int count, start;
		// An empty search string returns 0 instead of matching at every position.
		if ((input == null) || (input.length() == 0) || (search == null) || (search.length() == 0)) {
			return 0;
		}
		for (count = 0, start = 0; true; ) {
			start = input.indexOf(search, start);
			if (start >= 0) {
				count++;
				// Skipping past the whole match counts non-overlapping occurrences: "aaaa" with
				// "aa" finds matches at 0 and 2, giving 2.
				start += search.length();
			} else {
				break;
			}
		}
		return count;
	}
	public static int countChar(CharSequence input, char value) {
		int count;
		if (input == null) {
			return 0;
		}
		count = 0;
		for (int i = input.length() - 1; i >= 0; i--) {
			if (input.charAt(i) == value) {
				count++;
			}
		}
		return count;
	}
	public static int countWhitespace(BidiSequence text) {
		char chr;
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = text.length() - 1; i >= 0; i--) {
			chr = text.charAt(i);
			// The literal holds exactly 18 separator characters, matching the loop bound, and each
			// character of the text is compared against every one of them.
			for (int j = 0; j < 18; j++) {
				if (chr == " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n".charAt(j)) {
					count++;
				}
			}
		}
		return count;
	}
	public static int countWords(CharSequence input) {
		if (input == null) {
			return 0;
		}
		int count = 0;
		// Starts as true so the first non-separator character begins a word; a count is added only
		// on each separator-to-text transition, so "  ab c" gives 2.
		boolean spaces = true;
		for (int i = 0; i < input.length(); i++) {
			if (" \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n".indexOf(input.charAt(i)) >= 0) {
				spaces = true;
				continue;
			} else {
				if (spaces) {
					count++;
				}
				spaces = false;
			}
		}
		return count;
	}
	public static String truncateWithEllipsis(int maxLength, String str) {
		if (str != null) {
			if (str.length() > maxLength) {
				// Keeps maxLength characters in total including the ellipsis: maxLength 5 and
				// "abcdefg" give "abcd" plus the ellipsis; a length below zero is clamped, so
				// maxLength 0 still returns the ellipsis alone.
				int length = maxLength - ellipsis.length();
				return str.substring(0, (length >= 0) ? length : 0) + ellipsis;
			} else {
				return str;
			}
		}
		return null;
	}
	public static String escapeBrackets(String input) {
		if (input == null) {
			return null;
		}
		// Slashes must be doubled before the brackets get their slash prefix, or the prefixes just
		// added would be doubled too; "[x]" becomes "/[x/]".
		input = replaceAll(input, "/", "//");
		for (int i = 0; i < 2; i++) {
			char symbol = "[]".charAt(i);
			input = replaceAll(input, String.valueOf(symbol), "/" + symbol);
		}
		return input;
	}
	public static CharSequence insertBetween(CharSequence input, char value) {
		TextBuilder output;
		TextRope text;
		StyledText in;
		if (input == null) {
			return null;
		} else if (input.length() <= 1) {
			return input;
		} else if (!isSpaceDelimited(input)) {
			return input;
		}
		if (input instanceof StyledText) {
			in = (StyledText)input;
			// Result length is 2n-1: one separator between each pair of characters, none at the
			// ends.
			text = new TextRope(2 * input.length() - 1);
			text.append(in.charAt(0), in.styleAt(0));
			for (int i = 1; i < input.length(); i++) {
				// The inserted separator takes the style of the character that follows it.
				text.append(value, in.styleAt(i));
				text.append(in.charAt(i), in.styleAt(i));
			}
			return text;
		} else {
			output = new TextBuilder(2 * input.length() - 1);
			output.append(input.charAt(0));
			for (int i = 1; i < input.length(); i++) {
				output.append(value);
				output.append(input.charAt(i));
			}
			// For plain input the result is a String, while styled input returns the TextRope
			// itself.
			return output.toString();
		}
	}
	public static boolean isSpaceDelimited(CharSequence input) {
		char chr;
		if (input == null) {
			return true;
		}
		for (int i = 0, length = input.length(); i < length; i++) {
			chr = input.charAt(i);
			// Returns false at the first right-to-left character or at any character in one of the
			// three fixed code ranges checked below; null and empty input count as delimited.
			if (BidiCategory.of(chr).direction == TextDirection.R2L) {
				return false;
			} else if ((chr >= '\u0900') && (chr <= '\u097f')) {
				return false;
			} else if (((chr >= '\u10a0') && (chr <= '\u10ff')) || ((chr >= '\u0e00') && (chr <= '\u0e7f'))) {
				return false;
			}
		}
		return true;
	}
	public static int indexOfOrEnd(int index, String source, String chars) {
		if ((index = safeIndexOf(index, source, chars)) == -1) {
			// A miss yields the source length, but a null source yields -1, unlike
			// indexOfAnyOrEnd, which yields 0.
			return (source != null) ? source.length() : -1;
		} else {
			return index;
		}
	}
	public static int indexOfAnyOrEnd(int index, CharSequence source, String chars) {
		if ((index = indexOfAny(index, source, chars)) == -1) {
			return (source != null) ? source.length() : 0;
		} else {
			return index;
		}
	}
	public static int safeIndexOf(int index, String source, String search) {
		// String.indexOf treats a negative start as 0 and a start past the end as a miss.
		return ((source != null) && (search != null)) ? source.indexOf(search, index) : -1;
	}
	public static int indexOfAny(int index, CharSequence source, String chars) {
		char chr;
		if (source != null) {
			// A negative start is clamped to 0, so the scan begins at the string start.
			if (index <= 0) {
				index = 0;
			}
			for (int i = index, length = source.length(); i < length; i++) {
				chr = source.charAt(i);
				for (int j = 0; j < chars.length(); j++) {
					if (chr == chars.charAt(j)) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	public static int indexOfChar(String source, char search) {
		if (source != null) {
			for (int i = 0, length = source.length(); i < length; i++) {
				if (source.charAt(i) == search) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Unlike indexOfChar, a miss returns the input length rather than -1; only null input gives
	 * -1.
	 */
	public static int indexOfCharFrom(CharSequence input, char value, int from) {
		int length;
		if (input == null) {
			return -1;
		}
		length = input.length();
		for (int i = from; i < length; i++) {
			if (input.charAt(i) == value) {
				return i;
			}
		}
		return length;
	}
	public static int lastIndexOfAny(int index, CharSequence source, String chars) {
		char chr;
		if (source != null) {
			// A start past the end is clamped to the last index; for an empty source the loop does
			// not run and -1 is returned.
			if (index > source.length() - 1) {
				index = source.length() - 1;
			}
			for (int i = index; i >= 0; i--) {
				chr = source.charAt(i);
				for (int j = 0; j < chars.length(); j++) {
					if (chr == chars.charAt(j)) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	/** Returns the index of the first character from {@code index} on that is not in {@code chars}. */
	public static int skipAny(int index, String source, String chars) {
		char chr;
		// Leaving the block with "break found" keeps index at the first character outside chars;
		// finishing the scan or a null source falls through to set -1, which is then turned into
		// the source length or 0, so "  ab" with " " gives 2 and "   " gives 3.
		found:
		{
			if (source != null) {
				if (index <= 0) {
					index = 0;
				}
				outer:
				for (int length = source.length(); index < length; index++) {
					chr = source.charAt(index);
					for (int j = 0; j < chars.length(); j++) {
						if (chr == chars.charAt(j)) {
							continue outer;
						}
					}
					break found;
				}
			}
			index = -1;
		}
		if (index == -1) {
			return (source != null) ? source.length() : 0;
		} else {
			return index;
		}
	}
	public static boolean containsOnly(String str, String chars) {
		for (int i = 0, length = str.length(); i < length; i++) {
			if (chars.indexOf(str.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
	public static boolean containsIgnoreCase(CharSequence source, CharSequence search) {
		if (source == null) {
			// Two nulls count as a match; an empty search string matches any non-null source,
			// because the inner loop runs zero times at position 0.
			return search == null;
		} else if (search == null) {
			return false;
		} else if (search.length() > source.length()) {
			return false;
		} else {
			outer:
			for (int i = 0, length = source.length() - search.length() + 1; i < length; i++) {
				for (int j = 0; j < search.length(); j++) {
					// Case folding goes through the toLowerChar table, so only the letters it
					// lists compare without regard to case.
					if (toLowerChar(source.charAt(i + j)) != toLowerChar(search.charAt(j))) {
						continue outer;
					}
				}
				return true;
			}
			return false;
		}
	}
	public static String replaceChar(String input, char from, char to) {
		// Skips the String.replace call when from is absent or equal to to, so the same instance
		// comes back.
		return ((input != null) && (input.indexOf(from) >= 0) && (from != to)) ? input.replace(from, to) : input;
	}
	public static String replaceAll(String input, String from, String to) {
		TextBuilder text;
		if (input == null) {
			return null;
		} else if (from.length() == 0) {
			return input;
		} else if (input.indexOf(from) < 0) {
			return input;
		}
		text = new TextBuilder(input);
		text.replace(from, to);
		return text.toString();
	}
	public static String unescapeBrackets(String input) {
		if (input == null) {
			return null;
		}
		for (int i = 0; i < 2; i++) {
			char symbol = "[]".charAt(i);
			// Runs in the reverse order of escapeBrackets: bracket prefixes are removed first,
			// then doubled slashes collapse, so "/[x/]" becomes "[x]" again.
			input = replaceAll(input, "/" + symbol, String.valueOf(symbol));
		}
		return replaceAll(input, "//", "/");
	}
	public static String[] splitByChar(String input, char separator) {
		return splitLiteral(input, String.valueOf(separator));
	}
	public static String[] splitLiteral(String text, String separator) {
		// Pattern.quote makes the separator literal even if it is a regex metacharacter, and the
		// limit of -1 keeps trailing empties: "a|b|" split on "|" gives "a", "b" and "".
		return (text != null) ? text.split(Pattern.quote(separator), -1): null;
	}
}
