/*
 * Holds an RSA public operation built from a base64 text key and encrypts short byte strings with
 * PKCS#1 v1.5 type-2 padding. The constructor splits the decoded buffer into two big integers for
 * key; encrypt uses key.payload as the modulus and key.extra as the exponent.
 */
package app.backend;

import app.error2.ArenaException;
import app.util.ArrayUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

import static app.editor.AbstractFontRenderer.decodeBase64;
import static app.editor.AbstractFontRenderer.encodeBase64;

public final class RsaKey {
  private static final SecureRandom PADDING_RANDOM = new SecureRandom();

  public final BackendRegistry key;
  public final byte[] encoded;

  public RsaKey(String s) {
    // Skips the nine characters that toString puts before the base64 text ("rsa2048" plus "s_" or
    // "p_").
    encoded = decodeBase64(s.substring(9));
    // two-byte big-endian length of the first part, followed by both parts
    int length = (((encoded[0] & 255) << 8) + (encoded[1] & 255));
    byte[] bytes = new byte[length];
    System.arraycopy(encoded, 2, bytes, 0, length);

    // The second part is whatever follows the first part, so its size is the buffer length minus
    // the header and first part.
    byte[] bytes2 = new byte[encoded.length - length - 2];
    for (int i = 0; i < bytes2.length; i++) {
      bytes2[i] = encoded[i + 2 + length];
    }

    this.key = new BackendRegistry(new BigInteger(bytes2), new BigInteger(bytes), 0);
  }

  /**
   * Output is a 4-byte big-endian plaintext length followed by the big-endian ciphertext.
   */
  public final byte[] encrypt(byte[] bytes) {
    // The 245-byte cap is fixed and does not follow the modulus size.
    if (bytes.length > 245) {
      throw new ArenaException("RSA: too many bytes to encrypt: " + bytes.length + " (max=245)", 0);
    } else if (bytes.length == 0) {
      // Empty input returns the shared empty array, with no length header.
      return ArrayUtils.EMPTY_BYTES;
    } else {
      // PKCS#1 v1.5 block (type 2): 0x00 0x02, nonzero random bytes, 0x00, then the data; its 11
      // bytes leave the 245 of a 2048-bit key.
      byte[] block = new byte[(((BigInteger) key.payload).bitLength() + 7) / 8];
      // Index 0 stays zero, so the block's value is below the modulus, whose top byte is nonzero.
      block[1] = 2;
      // Padding ends two bytes before the data, leaving a zero separator: with 256 bytes and 245
      // data bytes, indexes 2 to 9 are random, 10 is zero and 11 to 255 hold data.
      for (int i = 2; i < block.length - bytes.length - 1; i++) {
        // nextInt(255) + 1 gives 1 to 255, so padding never contains the zero separator.
        block[i] = (byte) (PADDING_RANDOM.nextInt(255) + 1);
      }
      System.arraycopy(bytes, 0, block, block.length - bytes.length, bytes.length);
      BigInteger bigInteger = new BigInteger(1, block).modPow((BigInteger) key.extra, (BigInteger) key.payload);
      // Minimal big-endian size: bit length 2047 gives 256 bytes and 2040 gives 255, so leading
      // zero bytes are dropped.
      byte[] bytes2 = new byte[(bigInteger.bitLength() - 1) / 8 + 1];

      for (int j = 0; j < bytes2.length; ++j) {
        for (int k = 0; k < 8; ++k) {
          if (bigInteger.testBit(j * 8 + k)) {
            bytes2[bytes2.length - j - 1] |= (byte) (1 << k);
          }
        }
      }

      byte[] bytes3 = new byte[bytes2.length + 4];
      // Plaintext length, big-endian: 245 becomes 00 00 00 F5.
      bytes3[0] = (byte) (bytes.length >>> 24);
      bytes3[1] = (byte) (bytes.length >>> 16);
      bytes3[2] = (byte) (bytes.length >>> 8);
      bytes3[3] = (byte) bytes.length;
      System.arraycopy(bytes2, 0, bytes3, 4, bytes2.length);
      return bytes3;
    }
  }

  @Override public final String toString() {
    // Buffers longer than 900 bytes get "s_", others "p_"; the decoded bytes are re-encoded, so
    // the constructor accepts this string back.
    return "rsa2048" + (encoded.length > 900 ? "s_" : "p_") + encodeBase64(encoded);
  }
}
