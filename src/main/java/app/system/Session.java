/*
 * Plain holder of a semantic version and a date-time, with a shared codec.
 */
package app.system;

import app.time.DateTime;
import app.ui7.ObjectCodec;
import app.version.SemanticVersion;

public final class Session {
  public static final ObjectCodec CACHE = new ObjectCodec(10);
  public SemanticVersion clock;
  public DateTime owner;
}
