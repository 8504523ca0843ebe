/*
 * Wraps a 16-byte salt as a secret key, compares and hashes it by the salt's content, and prints
 * it as "sk_" followed by lowercase hex. DEFAULT is built from a fixed hex constant when the class
 * loads.
 */
package security.keys;

import app.error2.ArenaException;

import app.error.FatalError;

import app.modpack.ObjectCodec;

import app.util.ArrayUtils;

import codec.HexLowerCodec;

import hashing.ByteHashes;

/**
 * Secret Key built from a 128-bit salt
 */
public final class SecretKey {

  static {
    cache = new ObjectCodec(24);
    DEFAULT = SecretKey.fromSalt(HexLowerCodec.INSTANCE.decode("9d55978c5e03d3592e0b1389b0805394"));
  }

  public static final ObjectCodec cache;
  public static final SecretKey DEFAULT;

  public static final SecretKey fromSalt(final byte[] salt) {
    // Any failure here, whether the length check or a NullPointerException from a null salt, is
    // caught and rethrown wrapped in an ArenaException.
    try {
      if (salt.length != 16) {
        throw new FatalError("Salt needs to be 128 bits in length.", null, 0);
      }
    }
    catch (final Exception ex) {
      throw new ArenaException(ex);
    }
    final SecretKey key = new SecretKey();
    // The caller's array is kept as it is, not copied, so later writes to it change this key.
    key.salt = salt;
    return key;
  }

  public byte[] salt;

  public final String encode() {
    return "sk_" + HexLowerCodec.INSTANCE.encode(this.salt);
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof SecretKey) {
      final SecretKey other = (SecretKey)obj;
      return ArrayUtils.bytesEqual(this.salt, other.salt);
    }
    else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return ByteHashes.hash(this.salt);
  }

  @Override
  public final String toString() {
    return this.encode();
  }
}
