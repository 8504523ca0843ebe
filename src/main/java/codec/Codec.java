package codec;

import app.ui13.GameBase;

/**
 * Charsets for text files: UTF-8, and raw text with one byte per char (ISO 8859-1).
 * */
public final class Codec extends GameBase {

  /** UTF-8, the default charset for text */
  public static final Codec INSTANCE = new Codec(true);

  /** Raw text: each byte is the char of the same value */
  public static final Codec RAW = new Codec(false);

  /** Stands for bytes that are no valid UTF-8 */
  private static final char REPLACEMENT = '\uFFFD';

  private final boolean utf8;

  private Codec(final boolean utf8) {
    this.utf8 = utf8;
  }

  @Override
  public final int getMaxLength() {
    // A char outside the basic plane takes two chars (a surrogate pair).
    return utf8 ? 2 : 1;
  }

  @Override
  public final int getMaxCharWidth() {
    return utf8 ? 4 : 1;
  }

  @Override
  public final int getMaxByteWidth() {
    return utf8 ? 2 : 1;
  }

  @Override
  public final String toString() {
    return utf8 ? "UTF-8" : "ISO-8859-1";
  }

  /**
   * Bytes to chars: 0 while the sequence is incomplete, a broken sequence gives one replacement
   * char.
   */
  @Override
  public final int encodedUnits(final byte[] b, final int start, final int len) {
    if (!utf8) {
      return super.encodedUnits(b, start, len);
    }
    final int need = sequenceLength(b[start]);
    if (need == 0) {
      return 1;
    }
    for (int i = 1; i < len && i < need; i++) {
      if ((b[start + i] & 0xC0) != 0x80) {
        return 1;
      }
    }
    if (len < need) {
      return 0;
    }
    return need == 4 ? 2 : 1;
  }

  @Override
  public final char encodeChar(final byte[] s, final int c, final int i) {
    if (!utf8) {
      return super.encodeChar(s, c, i);
    }
    final int cp = codePointAt(s, i);
    if (cp < 0) {
      return REPLACEMENT;
    }
    if (cp >= Character.MIN_SUPPLEMENTARY_CODE_POINT) {
      return c == 0 ? Character.highSurrogate(cp) : Character.lowSurrogate(cp);
    }
    return (char) cp;
  }

  /**
   * Chars to bytes: 0 while a surrogate pair is incomplete; a lone surrogate is written as '?'.
   */
  @Override
  public final int decodedUnits(final char[] b, final int start, final int len) {
    if (!utf8) {
      return super.decodedUnits(b, start, len);
    }
    final char c = b[start];
    if (Character.isHighSurrogate(c)) {
      if (len < 2) {
        return 0;
      }
      return Character.isLowSurrogate(b[start + 1]) ? 4 : 1;
    }
    if (Character.isLowSurrogate(c)) {
      return 1;
    }
    return c < 0x80 ? 1 : c < 0x800 ? 2 : 3;
  }

  @Override
  public final byte decodeByte(final char[] s, final int o, final int i) {
    if (!utf8) {
      return super.decodeByte(s, o, i);
    }
    int cp = s[i];
    if (Character.isHighSurrogate((char) cp) && i + 1 < s.length && Character.isLowSurrogate(s[i + 1])) {
      cp = Character.toCodePoint((char) cp, s[i + 1]);
    } else if (Character.isSurrogate((char) cp)) {
      cp = '?';
    }
    if (cp < 0x80) {
      return (byte) cp;
    }
    final int length = cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
    if (o == 0) {
      // The lead byte: 110xxxxx, 1110xxxx or 11110xxx, with the top bits of the code point.
      final int mark = length == 2 ? 0xC0 : length == 3 ? 0xE0 : 0xF0;
      return (byte) (mark | (cp >> (6 * (length - 1))));
    }
    return (byte) (0x80 | ((cp >> (6 * (length - 1 - o))) & 0x3F));
  }

  /** The length of the sequence that the lead byte starts, 0 if it can't start one. */
  private static int sequenceLength(final byte lead) {
    final int b = lead & 0xFF;
    if (b < 0x80) {
      return 1;
    }
    if (b >= 0xC2 && b <= 0xDF) {
      return 2;
    }
    if (b >= 0xE0 && b <= 0xEF) {
      return 3;
    }
    if (b >= 0xF0 && b <= 0xF4) {
      return 4;
    }
    return 0;
  }

  /** The code point of the sequence at i, -1 if it is broken. */
  private static int codePointAt(final byte[] s, final int i) {
    final int need = sequenceLength(s[i]);
    if (need == 0 || i + need > s.length) {
      return -1;
    }
    if (need == 1) {
      return s[i];
    }
    int cp = s[i] & (0xFF >> (need + 1));
    for (int k = 1; k < need; k++) {
      final int b = s[i + k] & 0xFF;
      if ((b & 0xC0) != 0x80) {
        return -1;
      }
      cp = (cp << 6) | (b & 0x3F);
    }
    return cp;
  }
}
