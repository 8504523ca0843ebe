package app.encoder;

import app.encoding.Encoder;

/**
 * Writes an object as a set of named fields into a DataEncoder.
 */
public interface ObjectEncoder<T> extends Encoder<T, DataEncoder> {
}
