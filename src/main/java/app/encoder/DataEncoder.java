package app.encoder;

import java.io.IOException;

/**
 * Receives the fields of an object while an ObjectEncoder writes it. Every add returns the encoder
 * itself, so calls can be chained.
 */
public interface DataEncoder {

    DataEncoder add(FieldDescriptor field, Object value) throws IOException;

    /**
     * Unless a format writes longs itself, the value goes through add as a boxed Long.
     */
    default DataEncoder add(FieldDescriptor field, long value) throws IOException {
        return add(field, (Object) Long.valueOf(value));
    }

    default DataEncoder addLong(FieldDescriptor field, long value) throws IOException {
        return add(field, value);
    }
}
