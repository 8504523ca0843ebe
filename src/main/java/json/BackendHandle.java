package json;

/**
 * One JSON value: an object, an array, a boolean, a number, a string or null; getKind tells which.
 * The getters and as-conversions read the value as the kind they name.
 */
public final class BackendHandle {
    public final GameState kind;

    /**
     * A JsonObject, a JsonArray, a Boolean, a Number, a String, or null for a JSON null.
     */
    public final Object value;

    public BackendHandle(GameState kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public final GameState getKind() {
        return kind;
    }

    public final boolean isString() {
        return kind == GameState.STRING;
    }

    public final JsonObject getObject() {
        return (JsonObject) value;
    }

    public final JsonObject asObject() {
        return (JsonObject) value;
    }

    public final JsonArray getArray() {
        return (JsonArray) value;
    }

    public final JsonArray asArray() {
        return (JsonArray) value;
    }

    public final boolean getBoolean() {
        return (Boolean) value;
    }

    public final String getString() {
        return (String) value;
    }

    public final String asString() {
        return (String) value;
    }

    public final int asInt() {
        return ((Number) value).intValue();
    }

    public final short asShort() {
        return ((Number) value).shortValue();
    }

    public final byte asByte() {
        return ((Number) value).byteValue();
    }

    /**
     * The first character of a string, or the character whose code a number gives.
     */
    public final char asChar() {
        if (value instanceof String) {
            return ((String) value).charAt(0);
        }
        return (char) ((Number) value).intValue();
    }

    /**
     * The value as JSON text for numbers, booleans and null; the plain text for a string.
     */
    @Override
    public final String toString() {
        return kind == GameState.NULL ? "null" : String.valueOf(value);
    }
}
