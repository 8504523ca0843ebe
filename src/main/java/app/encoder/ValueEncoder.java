package app.encoder;

import app.encoding.Encoder;

/**
 * Writes an object as one single value into a ValueEncoderContext.
 */
public interface ValueEncoder<T> extends Encoder<T, ValueEncoderContext> {
}
