/*
 * Holds two byte arrays. Equality compares both by content, the hash is built from the hash of
 * each array, and the text form is the two arrays in lowercase hex joined by a colon.
 */
package security.keys;

import app.ui13.GameBase;

import app.util.ArrayUtils;

import codec.HexLowerCodec;

import hashing.ByteHashes;

/**
 * Key Pair
 */
public final class KeyPair {

  public byte[] firstKey;
  public byte[] secondKey;

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof KeyPair) {
      final KeyPair other = (KeyPair)obj;
      // Both arrays must match; a match on the first alone returns false.
      if (ArrayUtils.bytesEqual(this.firstKey, other.firstKey)) {
        if (ArrayUtils.bytesEqual(this.secondKey, other.secondKey)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return ByteHashes.hash(this.firstKey) | ByteHashes.hash(this.secondKey);
  }

  @Override
  public final String toString() {
    final GameBase codec = HexLowerCodec.INSTANCE;
    return codec.encode(this.firstKey) + ":" + codec.encode(this.secondKey);
  }
}
