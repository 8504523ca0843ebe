/*
 * Writes objects as JSON through android.util.JsonWriter, choosing a representation from the
 * value's runtime type. encodeValue handles null, numbers, arrays, collections and maps itself,
 * then tries a registered object encoder (wrapped in a JSON object), then a value encoder, then
 * enums by name. Registered encoders call back into this writer through add, addLong, addString
 * and addBoolean. Map entries and object fields both pass through encodeField, so ignoreNullValues
 * decides whether null members are omitted or written as null. Checked I/O exceptions escape
 * unchecked through sneakyThrow.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import app.encoder.DataEncoder;
import app.encoder.EncodingException;
import app.encoder.FieldDescriptor;
import app.encoder.ObjectEncoder;
import app.encoder.ValueEncoder;
import app.encoder.ValueEncoderContext;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObjectWriter implements DataEncoder, ValueEncoderContext {
    public final boolean active;
    public final JsonWriter jsonWriter;
    public final boolean ignoreNullValues;
    public final HashMap objectEncoders;
    public final MapEntryEncoder fallbackEncoder;
    public final HashMap valueEncoders;

    public JsonObjectWriter(BufferedWriter writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.active = true;
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final DataEncoder addLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        checkActive();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext addString(String value) throws IOException {
        checkActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext addBoolean(boolean value) throws IOException {
        checkActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final DataEncoder add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeField(obj, fieldDescriptor.name);
        return this;
    }

    /**
     * The type checks run in a fixed order: a Number is always written as a number, and a
     * Collection or Map never reaches a registered encoder, even if one is registered for its
     * class.
     */
    public final JsonObjectWriter encodeValue(Object obj) {
        try {
            JsonWriter jsonWriter = this.jsonWriter;
            if (obj == null) {
                jsonWriter.nullValue();
                return this;
            } else if (obj instanceof Number) {
                jsonWriter.value((Number) obj);
                return this;
            } else {
                if (obj.getClass().isArray()) {
                    // byte[] becomes one Base64 string, not a JSON array; it uses
                    // Base64.NO_WRAP, so it has no line breaks.
                    if (obj instanceof byte[]) {
                        String encodeToString = Base64.encodeToString((byte[]) obj, Base64.NO_WRAP);
                        checkActive();
                        jsonWriter.value(encodeToString);
                        return this;
                    }
                    // Primitive arrays are written element by element; an int[] {1, 2} becomes
                    // [1,2].
                    jsonWriter.beginArray();
                    if (obj instanceof int[]) {
                        for (int value : (int[]) obj) {
                            jsonWriter.value(value);
                        }
                    } else if (obj instanceof long[]) {
                        for (long value : (long[]) obj) {
                            checkActive();
                            jsonWriter.value(value);
                        }
                    } else if (obj instanceof double[]) {
                        for (double value : (double[]) obj) {
                            jsonWriter.value(value);
                        }
                    } else if (obj instanceof boolean[]) {
                        for (boolean value : (boolean[]) obj) {
                            jsonWriter.value(value);
                        }
                    } else if (obj instanceof float[]) {
                        for (float value : (float[]) obj) {
                            // Boxing to Float selects the Number overload, which writes 0.1f as
                            // 0.1 rather than the widened double 0.10000000149011612.
                            jsonWriter.value(Float.valueOf(value));
                        }
                    } else if (obj instanceof short[]) {
                        for (short value : (short[]) obj) {
                            // Shorts are widened to long so that the numeric overload is used.
                            jsonWriter.value((long) value);
                        }
                    } else if (obj instanceof char[]) {
                        for (char value : (char[]) obj) {
                            // Each char becomes a one-character string, so {'a','b'} is written as
                            // ["a","b"].
                            jsonWriter.value(String.valueOf(value));
                        }
                    } else if (obj instanceof Number[]) {
                        // Number and Object arrays recurse per element, so nulls, nested arrays
                        // and mixed types inside them go through the same type dispatch.
                        for (Number number : (Number[]) obj) {
                            encodeValue(number);
                        }
                    } else {
                        for (Object element : (Object[]) obj) {
                            encodeValue(element);
                        }
                    }
                    jsonWriter.endArray();
                } else if (obj instanceof Collection) {
                    jsonWriter.beginArray();
                    for (Object item : (Collection) obj) {
                        encodeValue(item);
                    }
                    jsonWriter.endArray();
                } else if (obj instanceof Map) {
                    jsonWriter.beginObject();
                    // Entries are written in the map's own iteration order, each through
                    // encodeField with its key as the member name.
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                        Object key = entry.getKey();
                        try {
                            // A non-String key fails this cast and is reported as an
                            // EncodingException that names the key and its class.
                            encodeField(entry.getValue(), (String) key);
                        } catch (ClassCastException e) {
                            throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), e);
                        }
                    }
                    jsonWriter.endObject();
                } else {
                    // Lookup is by exact runtime class, so a subclass does not match an encoder
                    // registered for its parent.
                    ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
                    if (objectEncoder != null) {
                        // Object encoders write named fields, so their output is wrapped in braces
                        // here.
                        jsonWriter.beginObject();
                        objectEncoder.encode(obj, this);
                        jsonWriter.endObject();
                    } else {
                        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                        if (valueEncoder != null) {
                            // Value encoders write a bare value at the current position, without
                            // braces.
                            valueEncoder.encode(obj, this);
                        } else if (obj instanceof Enum) {
                            // An enum with no registered encoder is written as its constant name;
                            // a constant RED becomes "RED".
                            String name = ((Enum) obj).name();
                            checkActive();
                            jsonWriter.value(name);
                        } else {
                            jsonWriter.beginObject();
                            this.fallbackEncoder.encode(obj, this);
                            throw null;
                        }
                    }
                }
                return this;
            }
        } catch (Throwable thrown) {
            // Any failure, including an IOException from the writer, is rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With ignoreNullValues set, a null member is dropped together with its name; otherwise the
     * name is written and followed by null. A map {"a": null} becomes {} when the flag is true,
     * and {"a":null} when it is false.
     */
    public final JsonObjectWriter encodeField(Object obj, String str) throws IOException {
        JsonWriter jsonWriter = this.jsonWriter;
        if (this.ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            checkActive();
            jsonWriter.name(str);
            encodeValue(obj);
            return this;
        }
        checkActive();
        jsonWriter.name(str);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        encodeValue(obj);
        return this;
    }

    /**
     * Throws IllegalStateException when active is false; because active is final and set true in
     * the constructor, this check always passes for this class.
     */
    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
