package app.encoding;

import java.io.IOException;

/**
 * Writes one value of type T into a context of type C: a DataEncoder for objects made of fields,
 * a ValueEncoderContext for a single value.
 */
public interface Encoder<T, C> {
    void encode(T value, C context) throws IOException;
}
