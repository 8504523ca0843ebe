package codec;

import app.ui13.GameBase;
import text.markup.StringUtils;

/**
 * Pure HEX type, lowercase
 * */
public final class HexLowerCodec extends GameBase {
  
  /** Pre-instantiated instance */
  public static final HexLowerCodec INSTANCE = new HexLowerCodec();
  
  /** Hex digits in lower case */
  public static final char[] HEX_DIGITS_LOWER = {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };
  
  /**
   * HEX digits mapped to numbers
   */
  public static final int[] REVERSE_TABLE = new int[128]; 

  /**
   * Fills the reverse table
   */
  static {
    // Lowercase digits go into the same table as the uppercase ones, so either case decodes.
    for(int i = 0; i < HEX_DIGITS_LOWER.length; i++) {
      final char x = HEX_DIGITS_LOWER[i];
      REVERSE_TABLE[x] = i;
      // For the digits this writes the same slot again; the letters also get their uppercase
      // slot here.
      REVERSE_TABLE[StringUtils.toUpperChar(x)] = i;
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
    return "HEX-Lower";
  }

  @Override
  public final int encodedUnits(final byte b[], final int start, final int len) {
    // One byte always becomes two lowercase chars; other lengths report 0 units.
    return (len == 1) ? 2 : 0;
  }

  /**
   * Encodes chars of HEX digit
   * @param s source bytes
   * @param c half of the byte - 0 for higher, else lower
   * @param i offset
   */
  @Override
  public final char encodeChar(final byte s[], final int c, final int i) {
    // The 0xFF mask keeps a negative byte from sign-extending before the shift, e.g. 0xAB with c
    // == 0 gives 'a'.
    return HEX_DIGITS_LOWER[c == 0 ? (s[i] & 0xFF) >>> 4 : s[i] & 0x0F];
  }

  @Override
  public final int decodedUnits(final char b[], final int start, final int len) {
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
  public final byte decodeByte(final char s[], final int o, final int i) {
    // Same packing as the uppercase codec: "a5" gives 0xA5, and unknown chars count as 0.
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
