/*
 * Holds the lookup tables a JSON writer consults: per-class object encoders, per-class value
 * encoders for String, Boolean and Date, and a fallback object encoder. Each registration into one
 * map removes the class from the other. So a later registration replaces an earlier one of the
 * other kind.
 */
package app.json;

import config.EncoderConfig;
import app.encoder.ObjectEncoder;

import java.util.Date;
import java.util.HashMap;

public final class DataEncoderRegistry implements EncoderConfig {
    public static final MapEntryEncoder MAP_ENCODER = new MapEntryEncoder(0);
    public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder BOOLEAN_ENCODER = new PrimitiveEncoder(1);
    public static final DateEncoder DATE_ENCODER = new DateEncoder();
    public final HashMap objectEncoders = new HashMap();
    public final HashMap primitiveEncoders = new HashMap();
    public final MapEntryEncoder fallbackEncoder = MAP_ENCODER;
    public boolean ignoreNullValues = false;

    public DataEncoderRegistry() {
        primitiveEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        primitiveEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        primitiveEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    public final EncoderConfig registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(cls, objectEncoder);
        // Removing the class from the value map makes this object encoder replace the built-in
        // one; registering Date here, for example, drops DATE_ENCODER.
        this.primitiveEncoders.remove(cls);
        return this;
    }
}
