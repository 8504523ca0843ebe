/*
 * Pairs a user id with a public key. Equality needs both parts to match, the hash mixes the user
 * hash with the hash of the key bytes, and the text form shows only the user.
 */
package security.keys;

import app.account.UserId;

import app.modpack.ObjectCodec;

import codec.HexLowerCodec;

import hashing.ByteHashes;

/**
 * User Identity Key
 */
public final class UserKey {

  static {
    cache = new ObjectCodec(20);
    HexLowerCodec.INSTANCE.decode("e909f05afaf556631c2a8435c9dba400");
  }

  public static final ObjectCodec cache;

  public UserId user;
  public PublicKey publicKey;

  @Override
  public final boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    else if (obj instanceof UserKey) {
      final UserKey other = (UserKey)obj;
      // Both user and publicKey must be set on this object, because they are dereferenced without
      // a null check; the same holds in hashCode.
      if (this.user.equals(other.user)) {
        if (this.publicKey.equals(other.publicKey)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return this.user.hashCode() ^ ByteHashes.hash(this.publicKey.key);
  }

  @Override
  public final String toString() {
    return this.user.toString();
  }
}
