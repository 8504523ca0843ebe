/*
 * Typed member reads on top of the inherited name lookup: each getter returns null or the caller's
 * default when the lookup finds nothing, and otherwise converts the found value with the matching
 * BackendHandle method.
 */
package json;

/**
 * A JSON object with typed reads of its members: a missing member gives null, or the default
 * that the caller passes.
 */
public class JsonObject extends ChildSlots {

    public final boolean has(String name) {
        return get(name) != null;
    }

    public final JsonObject getObject(String name) {
        BackendHandle value = get(name);
        return value == null ? null : value.asObject();
    }

    public final JsonArray getArray(String name) {
        BackendHandle value = get(name);
        return value == null ? null : value.asArray();
    }

    public final String getString(String name) {
        BackendHandle value = get(name);
        return value == null ? null : value.asString();
    }

    public final String getStringOr(String name, String defaultValue) {
        BackendHandle value = get(name);
        return value == null ? defaultValue : value.asString();
    }

    /**
     * The default is used only when the member is missing, and a present member is converted with
     * asInt. For example, getInt("x", 5) on an object without x gives 5.
     */
    public final int getInt(String name, int defaultValue) {
        BackendHandle value = get(name);
        return value == null ? defaultValue : value.asInt();
    }

    public final boolean getBoolean(String name, boolean defaultValue) {
        BackendHandle value = get(name);
        return value == null ? defaultValue : value.getBoolean();
    }
}
