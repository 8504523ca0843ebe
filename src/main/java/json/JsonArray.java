package json;

/**
 * A JSON array with typed reads of its elements.
 */
public class JsonArray extends BitmapCodec {

    public final int length() {
        return items.size;
    }

    public final JsonObject getObject(int index) {
        return get(index).asObject();
    }

    public final String getString(int index) {
        return get(index).asString();
    }
}
