package codec;

/**
 * 64-table for base64 of one type
 */
public abstract class Base64Table {
  
  /**
   * Decoding: char digit to 6-bit number
   */
  public static final byte[] DECODE_TABLE = new byte[128];
  
  /**
   * Initialization of the decode array
   */
  static {
    // Only the 64 digit chars are set; every other ASCII slot, including '=', stays 0, the same as
    // 'A'.
    for(int i = 0; i < 64; i++){
      DECODE_TABLE["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i)] = (byte)i;      
    }
  }
}
