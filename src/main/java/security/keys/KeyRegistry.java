package security.keys;

import app.error.IoError;
import app.io.TaggedWriter;

/**
 * Applies keys to the streams of connections: a key applied to a stream is written to it, so that
 * the other end knows which key the connection is made under.
 */
public final class KeyRegistry {

  /** The registry of the running client. */
  public static final KeyRegistry instance = new KeyRegistry();

  private KeyRegistry() {
  }

  /** Writes the key to the stream, as the key information of the connection. */
  public void apply(TaggedWriter out, Object key) throws IoError {
    KeyInfo.CODEC.writeValue(out, key);
  }
}
