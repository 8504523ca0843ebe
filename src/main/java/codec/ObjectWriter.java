package codec;

import app.error.IoError;
import app.io.TaggedWriter;

/**
 * Writes one value to a tagged stream.
 * */
public interface ObjectWriter {

  /** Writes the value to the stream. */
  void write(TaggedWriter out, Object value) throws IoError;
}
