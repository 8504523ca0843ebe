/*
 * Wraps a key as raw bytes, compares and hashes it by content, and prints it as "pk_" followed by
 * lowercase hex.
 */
package security.keys;

import app.util.ArrayUtils;

import codec.HexLowerCodec;

import hashing.ByteHashes;

/**
 * Public Key
 */
public final class PublicKey {

  public byte[] key;

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof PublicKey) {
      final PublicKey other = (PublicKey)obj;
      return ArrayUtils.bytesEqual(this.key, other.key);
    }
    else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return ByteHashes.hash(this.key);
  }

  @Override
  public final String toString() {
    return "pk_" + HexLowerCodec.INSTANCE.encode(this.key);
  }
}
