package security.keys;

import app.modpack.ObjectCodec;

/**
 * The key information that a connection sends about itself: the public key of its identity.
 */
public final class KeyInfo {

  /** Writes and reads a public key (the key's raw bytes). */
  public static final ObjectCodec CODEC = new ObjectCodec(21);

  private KeyInfo() {
  }
}
