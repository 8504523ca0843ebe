package app.encoder;

import java.io.IOException;

/**
 * Receives the one value that a ValueEncoder writes. The two names of each add lead to the same
 * write; an implementation overrides one of each pair.
 */
public interface ValueEncoderContext {

    default ValueEncoderContext add(String value) throws IOException {
        return addString(value);
    }

    default ValueEncoderContext add(boolean value) throws IOException {
        return addBoolean(value);
    }

    default ValueEncoderContext addString(String value) throws IOException {
        return add(value);
    }

    default ValueEncoderContext addBoolean(boolean value) throws IOException {
        return add(value);
    }
}
