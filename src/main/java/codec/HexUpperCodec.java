package codec;

import app.ui13.GameBase;
import text.markup.StringUtils;

/**
 * Pure HEX type, uppercase
 * */
public final class HexUpperCodec extends GameBase {
  
  /** Pre-instantiated instance */
  public static final HexUpperCodec INSTANCE = new HexUpperCodec();
  
  /** Hex digits in upper case */
  public static final char[] HEX_DIGITS_UPPER = {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };
  
  /**
   * HEX digits mapped to numbers
   */
  public static final int[] REVERSE_TABLE = new int[128]; 

  /**
   * Combines two hex digits into one byte, e.g. 'A','5' gives (10 << 4) + 5 = 0xA5; a char of 128
   * or above throws.
   */
  public static byte pack(char a, char b) {
    return  (byte) ((REVERSE_TABLE[a] << 4) + REVERSE_TABLE[b]);
  }
  
  /**
   * Fills the reverse table
   */
  static {
    // Both cases map to the same value, so decoding accepts "ff" as well as "FF".
    for(int i = 0; i < HEX_DIGITS_UPPER.length; i++) {
      final char x = HEX_DIGITS_UPPER[i];
      REVERSE_TABLE[x] = i;
      REVERSE_TABLE[StringUtils.toLowerChar(x)] = i;
    }
  }
  
  @Override public final int getMinLength() {
    return 2;
  }

  @Override
  public final int getMaxLength() {
    return 2;
  }
    
  @Override public final String toString() {
    return "HEX";
  }

  @Override
  public final int encodedUnits(final byte b[], int start, int len) {
    // Only a single byte is encoded at a time, giving two chars; any other length reports 0 units.
    return (len == 1) ? 2 : 0;
  }

  /**
   * Encodes chars of HEX digit
   * @param s source bytes
   * @param c half of the byte - 0 for higher, else lower
   * @param i offset
   */
  @Override
  public final char encodeChar(final byte s[], int c, int i) {
    // Masking with 0xFF before the shift keeps a negative byte from sign-extending, e.g. 0xF0
    // gives index 15 and not -1.
    return HEX_DIGITS_UPPER[c == 0 ? (s[i] & 0xFF) >>> 4 : s[i] & 0x0F];
  }

  @Override
  public final int decodedUnits(final char b[], int start, int len) {
    // A byte is decoded only from exactly two chars; other lengths report 0.
    return (len == 2) ? 1 : 0;
  }

  /**
   * Decodes a hex pair
   * @param s source string
   * @param o not used by this codec
   * @param i offset of the pair
   * @return packed byte
   */
  @Override
  public final byte decodeByte(final char s[], int o, int i) {
    // Chars outside the table decode as 0 and raise no error; the char at i+1 must exist.
    return (byte) ((REVERSE_TABLE[(int)s[i]] << 4) + 
                     REVERSE_TABLE[(int)s[i+1]]);
  }

  @Override
  public final int getMaxByteWidth() {
    return 2;
  }

  @Override
  public final int getMaxCharWidth() {
    return 1;
  }

  @Override
  public final int getEncodedRatio() {
    return 1;
  }
}
